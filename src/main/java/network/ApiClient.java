package network;

import android.os.Handler;
import android.os.Looper;

import api.ApiService;

import com.melravan.customer.util.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the shop's API. The base URL is {@link Constant#API_DOMAIN} as it
 * is when a service is created, so a domain set later (the {@code api_domain} setting) is used by
 * the next service.
 */
public final class ApiClient {

    private static ApiClient instance;

    private Retrofit retrofit;
    private String baseUrl;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public synchronized ApiService createService() {
        String domain = Constant.API_DOMAIN;
        if (retrofit == null || !domain.equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(domain)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main thread as on a device.
                    .callbackExecutor(mainHandler::post)
                    .build();
            baseUrl = domain;
        }
        return retrofit.create(ApiService.class);
    }
}
