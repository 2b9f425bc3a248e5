/*
 * Sends one POST through the queue from RequestQueueManager and reports to the listener once,
 * tagged with the requestCode given at construction, so one listener can tell several requests
 * apart. A Volley error and an exception thrown while building or queueing both arrive as a null
 * response. In the exception case the call is posted to the main looper, so it comes later and
 * never from inside getResponse.
 */
package com.welvonor.vu.player.player.parent.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.network.RequestQueueManager;

import org.json.JSONObject;

/**
 * POSTs a JSON body and hands the JSON answer to the listener, or null on any error. Results
 * arrive on the main thread, so the listener may be set after getResponse.
 */
public class GetDataRequest {
    public Context context;
    public int requestCode;
    public OnGetResponseListener listener;

    public interface OnGetResponseListener {
        void OnGetResponseResult(JSONObject response, int requestCode);
    }

    public GetDataRequest(Context context, int requestCode) {
        // Keeps the application context, so a request still pending after its Activity is gone
        // does not hold that Activity.
        this.context = context.getApplicationContext();
        this.requestCode = requestCode;
    }

    public void setOnGetResponseListener(OnGetResponseListener listener) {
        this.listener = listener;
    }

    public void getResponse(JSONObject params, String url) {
        try {
            RequestQueueManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(
                    Request.Method.POST, url, params, this::deliver, error -> deliver(null)));
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(null));
        }
    }

    private void deliver(JSONObject response) {
        // The listener is read at delivery, not at request time, so if it has been set to null by
        // then, the result is dropped without error.
        if (listener != null) {
            listener.OnGetResponseResult(response, requestCode);
        }
    }
}
