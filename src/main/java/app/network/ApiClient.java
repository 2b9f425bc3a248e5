/*
 * Makes a fresh PortalApi proxy on every call, with Gson turning JSON bodies into the response
 * models; nothing is cached between calls.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for PortalApi. A "/" is added to the base URL when missing, as
 * Retrofit requires; PortalApi's paths start with "/", so they resolve against the host root.
 * Callbacks run on the main thread, as the screens that receive them expect.
 */
public class ApiClient {

    public static PortalApi getService(String baseUrl) {
        // Retrofit's baseUrl throws when the path lacks a final slash, so one is appended first.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(PortalApi.class);
    }
}
