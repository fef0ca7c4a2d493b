package network;

import android.os.Handler;
import android.os.Looper;

import config.PropertyActions;
import property.api.ApiConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance, on PropertyActions.baseUrl (set by App.onCreate) with Gson.
 */
public final class ApiClient {

    // Where profile photos are served (see ApiConfig).
    public static String imageBaseUrl = ApiConfig.imageBaseUrl;

    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static synchronized Retrofit getRetrofit() {
        String base = PropertyActions.baseUrl;
        if (retrofit == null || !retrofit.baseUrl().toString().equals(base)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies are handed to the main thread, where the callbacks touch views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
