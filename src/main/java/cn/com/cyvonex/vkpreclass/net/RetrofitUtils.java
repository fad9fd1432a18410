/*
 * Builds a Retrofit instance for a given base URL with Gson conversion and RxJava call adapters on
 * an OkHttp client with 5-second timeouts. Each client gets a VKNetworkInterceptor, which reports
 * every request and response under the two event names passed in.
 */
package cn.com.cyvonex.vkpreclass.net;

import androidx.annotation.Keep;

import cn.com.cyvonex.room.utils.L;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public class RetrofitUtils {

    private static OkHttpClient client;
    /**
     * Connect and read timeouts are each five seconds.
     */
    private static final int CONN_TIMEOUT = 5;
    private static final int READ_TIMEOUT = 5;
    private static Retrofit mRetrofit;

    private RetrofitUtils() {
    }

    public static Retrofit newInstance(String baseUrl, String type_request, String type_response) {

        // Every call replaces both static fields with new objects, so an instance returned earlier
        // keeps its own client and is unaffected.
        mRetrofit = null;
        VKNetworkInterceptor networkinterceptor = new VKNetworkInterceptor(type_request, type_response);
        client = new OkHttpClient.Builder()
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(networkinterceptor)
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        L.e("进入了getPreStatus 请求的URL  为   ++++++++++ " + baseUrl + client);
        return mRetrofit;
    }


}
