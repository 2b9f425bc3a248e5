package app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for PortalApi. A "/" is added to the base URL when missing, as
 * Retrofit requires; PortalApi's paths start with "/", so they resolve against the host root.
 */
public class ApiClient {

    public static PortalApi getService(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PortalApi.class);
    }
}
