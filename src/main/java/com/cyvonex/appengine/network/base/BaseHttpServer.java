/*
 * Creates Retrofit service proxies and caches one Retrofit per base URL for the life of the
 * process. The short overloads fall back to NetConfig's domain and to no extra interceptors. The
 * full overload maps the URL through APIConfig.local and looks it up in the cache. On a miss it
 * builds an OkHttpClient with the caller's interceptors, NetConfig's common interceptor classes,
 * ComInterceptor and Stetho, then a Retrofit with Gson conversion and RxJava2 call adaptation.
 */
package com.cyvonex.appengine.network.base;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.appengine.network.ComInterceptor;
import com.cyvonex.appengine.network.config.NetConfig;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseHttpServer {

    /**
     * Keyed by the URL after APIConfig.local, and guarded by the synchronized factory method.
     */
    private static HashMap<String, Retrofit> mRetrofits = new HashMap<>();

    private static final Long readTimeNormal = 6 * 1000L;
    private static final Long connectTimeNormal = 8 * 1000L;
    private static final Long writeTimeNormal = readTimeNormal;

    public static <T> T createBaseService(Class<T> service) {
        return createBaseService(NetConfig.getDomain(), service);
    }

    public static <T> T createBaseService(String baseUrl, Class<T> service) {
        return createBaseService(baseUrl, service, null);
    }

    /**
     * The interceptor list only matters on the first call for a mapped URL; later calls reuse the
     * cached Retrofit and ignore the list they pass.
     */
    public synchronized static <T> T createBaseService(String baseUrl, Class<T> service, List<Interceptor> interceptors) {
        baseUrl = com.cyvonex.app.net.config.APIConfig.local(baseUrl);
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            //解析方法 使用Gson
            Gson gson = new GsonBuilder().create();

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    httpClientBuilder.addInterceptor(interceptor);
                }
            }

            // Classes are instantiated reflectively, one new instance per client. A class that
            // cannot be instantiated, for example one without an accessible no-arg constructor, is
            // logged and skipped.
            List<Class<? extends Interceptor>> commonInterceptors = NetConfig.getInterceptors();
            if (commonInterceptors != null) {
                for (Class<? extends Interceptor> mCommonInterceptor : commonInterceptors) {
                    try {
                        httpClientBuilder.addInterceptor(mCommonInterceptor.newInstance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Application interceptors run in the order they were added: the caller's, then the
            // common ones, then ComInterceptor. Stetho is added at the network level.
            OkHttpClient client = httpClientBuilder.addNetworkInterceptor(new StethoInterceptor())
                    .addInterceptor(new ComInterceptor())
                    .readTimeout(readTimeNormal, TimeUnit.MILLISECONDS)    //读取超时 6秒
                    .connectTimeout(connectTimeNormal, TimeUnit.MILLISECONDS)  //连接超时 8秒
                    .writeTimeout(writeTimeNormal, TimeUnit.MILLISECONDS)    //写入超时 6秒
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    //添加rxjava的调用适配器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            mRetrofits.put(baseUrl, retrofit);
        }

        return retrofit.create(service);
    }

}
