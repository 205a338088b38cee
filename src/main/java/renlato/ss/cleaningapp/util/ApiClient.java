package renlato.ss.cleaningapp.util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for the app's REST server. Replies are read with Gson.
 */
public class ApiClient {
    private static final String BASE_URL = "http://api.washhub.example/app/services/";
    private static Retrofit retrofit;

    /**
     * Builds the client on first use and returns the same one afterwards.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
