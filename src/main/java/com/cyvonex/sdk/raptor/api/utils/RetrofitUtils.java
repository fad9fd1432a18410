package com.cyvonex.sdk.raptor.api.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description ：初始化 retrofit 对象
 */
public class RetrofitUtils {

    private RetrofitUtils() {

    }

    private static Retrofit mRetrofit;
    private static final int CONN_TIMEOUT = 5;
    private static final int READ_TIMEOUT = 5;
    private static OkHttpClient client;

    /**
     * Every call builds a new client and Retrofit and overwrites the static fields, so earlier
     * instances keep their own base URL.
     */
    public static Retrofit newInstence(String baseUrl) {

        mRetrofit = null;

        // BASIC level logs only request and response lines, so headers such as the Authorization
        // header built in CommonParams and bodies are not written.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // log request and response lines only
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Connect and read time out after 5 seconds each.
        client = new OkHttpClient.Builder()
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        // baseUrl must be a valid URL; Retrofit requires it to end with "/".
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return mRetrofit;
    }
}
