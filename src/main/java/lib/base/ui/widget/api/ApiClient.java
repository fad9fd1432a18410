/*
 * Builds the widget Retrofit service once, on the first call, using the environment URL read at
 * that moment. Responses are parsed with Gson and returned as RxJava 2 types.
 */
package lib.base.ui.widget.api;

import cn.com.cyvonex.widget.http.WidgetService;

import app.network.HostManager2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The widgets' api (WidgetService) on the study host of the current environment.
 */
public class ApiClient {

    /**
     * Public and mutable: setting it to null makes the next getService build a new service with
     * the then-current URL.
     */
    public static WidgetService service;

    public static synchronized WidgetService getService() {
        // The base URL is read only here, so a later environment switch keeps the old host until
        // service is reset.
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(HostManager2.INSTANCE.getEnvUrl())
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(WidgetService.class);
        }
        return service;
    }
}
