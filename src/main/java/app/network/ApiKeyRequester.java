/*
 * Sends one GET per fetch call, with the key in an Api-Key header. Outcomes reach the listener's
 * OnGetResponseResult as the JSON body or null, tagged with the resultCode given at construction.
 * Volley responses go through handleResponse and failures through handleError. setListener must
 * run before any result arrives, because listener is used without a null check.
 */
package app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiKeyRequester {

    public Context context;
    public int resultCode;
    public ResultListener listener;

    public ApiKeyRequester(Context context, int resultCode) {
        this.context    = context;
        this.resultCode = resultCode;
    }

    public interface ResultListener {

        void OnGetResponseResult(JSONObject response, int requestCode);

    }

    public void fetch(String apiEndpoint, String apiKey) {
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    apiEndpoint, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers         = new HashMap<>();
                    headers.put("Api-Key",        apiKey);
                    return headers;
                }
            };
            // The initial timeout is 20000 ms; the retry count and backoff multiplier are Volley's
            // defaults.
            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            20000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueueManager.getInstance(context).addToRequestQueue(jsonObjectRequest);

        } catch (Exception e) {
            // Failures while building or queueing the request are reported synchronously, inside
            // fetch, as a null result.
            listener.OnGetResponseResult(null, resultCode);

        }
    }
    /**
     * Response handler*
     */
    public void handleResponse(JSONObject response) {
        try {

            listener.OnGetResponseResult(response, resultCode);
        }catch (Exception e) {
            // If the listener throws on a real response, it is called a second time with null, so
            // one request can produce two results.
            listener.OnGetResponseResult(null, resultCode);
            e.printStackTrace();
        }


    }

    /**
     * Error Handler*
     */
    public void handleError(VolleyError error) {
        // The VolleyError is discarded, so callers cannot tell a network error from other null
        // results.
        listener.OnGetResponseResult(null, resultCode);
    }
    /**
     * Listener setter*/
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }


}
