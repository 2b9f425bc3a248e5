/*
 * POSTs a JSON body with Api-Key, bearer Authorization, Accept and Content-Type headers. The
 * reply, or null, goes with the resultCode from construction to an optional ResponseCallback.
 * Volley's success and error listeners route to deliverResponse and deliverError. With no callback
 * set, results are dropped.
 */
package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthJsonClient {
    public Context context;

    public int resultCode;

    public ResponseCallback callback;

    public interface ResponseCallback {
        void onResult(JSONObject response, int requestCode);
    }

    public AuthJsonClient(Context context, int resultCode) {
        // Keeps the application context rather than the caller's, so queued requests do not hold
        // on to a short-lived context such as an activity.
        this.context    = context.getApplicationContext();
        this.resultCode = resultCode;
    }

    /** Entry-point **/
    public void postJson(JSONObject body, String url, String apiKey, String bearer) {
        try {
            JsonObjectRequest req = new JsonObjectRequest(
                    Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {
                        @Override public void onResponse(JSONObject response) {
                            deliverResponse(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override public void onErrorResponse(VolleyError error) {
                            deliverError(error);
                        }
                    }
            ) {
                @Override public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Api-Key",       apiKey);
                    // The bearer value is prefixed as given: bearer abc yields "Bearer abc", and a
                    // null bearer yields "Bearer null".
                    headers.put("Authorization", "Bearer " + bearer);
                    headers.put("Accept",        "*/*");
                    headers.put("Content-Type",  "application/json");
                    return headers;
                }
            };

            RequestQueueManager.getInstance(context).addToRequestQueue(req);

        } catch (Exception e) {
            // Errors while building or queueing are reported synchronously, before postJson
            // returns, as a null result.
            deliverError(null);
        }
    }

    /* ================================================================= */
    /* == Response + error handlers                                     == */
    /* ================================================================= */

    private void deliverResponse(JSONObject body) {
        try {
            if (callback != null) callback.onResult(body, resultCode);
        } catch (Exception e) {
            // A failing callback is reported as an empty result
            deliverError(null);
            // After a throwing callback, the callback is invoked again with null before the stack
            // trace prints, so it can see two results for one request.
            e.printStackTrace();
        }
    }

    private void deliverError(VolleyError error) {
        // The VolleyError is not passed on; each failure reaches the callback as a null response.
        if (callback != null) callback.onResult(null, resultCode);
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

}
