/*
 * Builds one shared Retrofit instance pointed at the current common host and hands out cached
 * service proxies created from it. getService always goes through getRetrofit first, so a host
 * change rebuilds Retrofit and empties the service cache before any lookup. Every request passes
 * through CommonInterceptor, then through the interceptor classes NetworkConfig lists, in that
 * order. The Retrofit, its base URL and the service cache are the state they share; getRetrofit is
 * synchronized to guard it.
 */
package com.melderio.cyvonex.engine.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import network.config.NetworkConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of the AI chat module. The base URL is the common host of
 * NetworkConfig; its common headers and params are added to every request.
 */
public class ApiManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApiManager instance;

    /**
     * Proxies keyed by service interface, built from the current retrofit and cleared whenever
     * retrofit is rebuilt.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private Retrofit retrofit;

    /**
     * Host the current retrofit was built for; getRetrofit compares it with the live host on every
     * call.
     */
    private String baseUrl;

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * A changed common host (another env) builds a new Retrofit and drops the cached services.
     */
    public synchronized Retrofit getRetrofit() {
        // Read on every call, so switching the common host takes effect on the next getService.
        String host = NetworkConfig.getCommonHost();
        // TextUtils.equals treats two nulls as equal, so a host that stays null does not force a
        // rebuild on each call.
        if (retrofit == null || !TextUtils.equals(host, baseUrl)) {
            baseUrl = host;
            // Cleared first so proxies bound to the old host are never returned after a switch.
            services.clear();
            // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added when
            // the host has none.
            retrofit = new Retrofit.Builder()
                    .baseUrl(com.cyvonex.app.net.config.APIConfig.local(host.endsWith("/") ? host : host + "/"))
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    // callbacks of enqueued calls come on the main thread, as Retrofit does on a device
                    .callbackExecutor(r -> new android.os.Handler(android.os.Looper.getMainLooper()).post(r))
                    .build();
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public <S> S getService(Class<S> serviceClass) {
        // Called first so a pending host change clears the cache before it is read.
        Retrofit current = getRetrofit();
        Object service = services.get(serviceClass);
        if (service == null) {
            service = current.create(serviceClass);
            services.put(serviceClass, service);
        }
        return (S) service;
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor());
        // Each class is built through its no-arg constructor; a class that cannot be built is
        // skipped and the client is built without it.
        for (Class<? extends Interceptor> interceptorClass : NetworkConfig.getInterceptors()) {
            try {
                builder.addInterceptor(interceptorClass.newInstance());
            } catch (Exception ignored) {
            }
        }
        return builder.build();
    }

    /**
     * Adds NetworkConfig's common headers and query params, read on each request.
     */
    static class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Headers are re-read on each request, so changes in NetworkConfig reach requests
            // already queued.
            for (Map.Entry<String, String> header : NetworkConfig.getCommonHeaders().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    // header() replaces any header of the same name the request already had, so
                    // the common value wins.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> param : NetworkConfig.getCommonParams().entrySet()) {
                // A query param the request already carries is left as is: a URL with lang=en
                // keeps en even when a common lang param is set.
                if (param.getKey() != null && param.getValue() != null
                        && request.url().queryParameter(param.getKey()) == null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            // Rebuilds the request with the merged headers and URL, then hands it on to the next
            // interceptor.
            return chain.proceed(builder.url(urlBuilder.build()).build());
        }
    }
}
