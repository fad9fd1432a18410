/*
 * Builds Retrofit services that use Gson conversion and RxJava2 call adapters, caching one
 * Retrofit per base URL in a static map. The one-argument overload picks the base URL from the
 * current realm name. The two-argument overload builds or reuses the Retrofit for that URL inside
 * a lock on the class, then creates the requested service from it.
 */
package com.cyvonex.studypad.aicourse.http;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.study.network.HttpUrlUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseHttpServer {

    /**
     * Keyed by the url passed in, before APIConfig.local is applied, so each distinct url string
     * gets its own client.
     */
    public static HashMap<String, Retrofit> mRetrofits = new HashMap<>();

    // 预发环境使用预发接口，其余使用线上接口
    public static <T> T createBaseService(Class<T> service) {
        if (HttpUrlUtil.INSTANCE.getRealmName().contains("http://pre-parent-ipad.example/")) {
            return createBaseService("https://pre-api.example/", service);
        } else {
            return createBaseService("https://api.example/", service);
        }
    }

    /**
     * Read in milliseconds for the connect, read and write timeouts, so 8000 gives 8 seconds each.
     * A change only reaches Retrofits built after it.
     */
    public static Long readTimeNormal = 8000L;

    public static <T> T createBaseService(String url, Class<T> service) {
        // The lock keeps two threads from each building a Retrofit for the same url and
        // overwriting one another's map entry.
        synchronized (BaseHttpServer.class) {
            if (mRetrofits.get(url) == null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addNetworkInterceptor(new StethoInterceptor())
                            .connectTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                            .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)
                            .writeTimeout(readTimeNormal, TimeUnit.MILLISECONDS).build();
                    Retrofit build = new Retrofit.Builder().baseUrl(com.cyvonex.app.net.config.APIConfig.local(url)).client(client)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            //让Retrofit支持RxJava2
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
                    mRetrofits.put(url, build);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mRetrofits.get(url).create(service);
    }
}
