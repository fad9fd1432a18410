/*
 * Builds and caches one Retrofit instance per normalized base URL, each with its own OkHttpClient,
 * Gson for bodies and RxJava call adapters. The interceptor chain starts with CommonInterceptor
 * and then adds the interceptor classes NetworkConfig lists, each created through its no-argument
 * constructor. CommonInterceptor reads NetworkConfig on every request, so changed headers or
 * params also reach clients that are already cached. The interceptor list is read only when a
 * client is first built.
 */
package netclient;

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
 * Retrofit clients by base host (a host of NetworkConfig). Every request carries NetworkConfig's
 * common headers and params and goes through its registered interceptors.
 */
public class NetworkUtils {

    private static final Map<String, Retrofit> clients = new ConcurrentHashMap<>();

    public static Retrofit getClient(String host) {
        // A trailing slash is added before the lookup because Retrofit requires base URLs to end
        // in "/". As a result, a host with and without the slash share one cache entry after
        // APIConfig.local maps it.
        String baseUrl = com.cyvonex.app.net.config.APIConfig.local(host.endsWith("/") ? host : host + "/");
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(buildClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new CommonInterceptor());
        // An interceptor class that cannot be instantiated, for example one with no public
        // no-argument constructor or one that throws, is skipped silently, and the client is built
        // without it.
        for (Class<? extends Interceptor> interceptorClass : NetworkConfig.getInterceptors()) {
            try {
                builder.addInterceptor(interceptorClass.newInstance());
            } catch (Exception ignored) {
            }
        }
        return builder.build();
    }

    /** Adds NetworkConfig's common headers and query params, read on each request. */
    static class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : NetworkConfig.getCommonHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> param : NetworkConfig.getCommonParams().entrySet()) {
                // A param the request already has in its query is left alone, so call-specific
                // values win over the common ones. Headers work the other way: header() replaces
                // the request's own value.
                if (request.url().queryParameter(param.getKey()) == null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return chain.proceed(builder.url(urlBuilder.build()).build());
        }
    }
}
