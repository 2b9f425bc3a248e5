/*
 * A caller creates the loader with a request code, sets a callback and calls load. Volley sends
 * the request on the shared queue, and a response, an error or a failure to build the request all
 * end in deliver, which hands the result and the request code to the callback.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs into the subtitle service: POSTs the JSON body with the Api-Key header. The callback gets
 * the response, or null on any failure; it may be set after load.
 */
public class SubtitleLoader {
    public Context context;
    public int resultCode;
    public LoginCallback callback;

    public interface LoginCallback {
        void onResult(JSONObject response, int requestCode);
    }

    public SubtitleLoader(Context context, int resultCode) {
        // Only the application context is kept, so a loader that outlives its screen holds no
        // activity.
        this.context = context.getApplicationContext();
        this.resultCode = resultCode;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void load(JSONObject body, String url, String apiKey) {
        try {
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, body,
                    this::deliver, error -> deliver(null)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Api-Key", apiKey);
                    return headers;
                }
            };
            RequestQueueManager.getInstance(context).addToRequestQueue(req);
        } catch (Exception e) {
            deliver(null);
        }
    }

    private void deliver(JSONObject response) {
        if (callback != null) {
            callback.onResult(response, resultCode);
        }
    }
}
