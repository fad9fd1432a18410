/*
 * Each newInstance call builds a Retrofit with its own OkHttpClient: 5-second connect and read
 * timeouts, a VKNetworkInterceptor tagged with the given types, Gson conversion and RxJava
 * Observable call adaptation.
 */
package cn.com.cyvonex.lightning.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具类
 *
 */
public class RetrofitUtils {
  private RetrofitUtils() {

  }

  private static final int CONN_TIMEOUT = 5;
  private static final int READ_TIMEOUT = 5;

  /**
   * The static fields hold only the objects from the latest newInstance call, and each call
   * replaces them.
   */
  private static OkHttpClient client;
  private static Retrofit mRetrofit;

  /**
   * 创建网络请求的实例
   */
  public static Retrofit newInstance(String baseUrl, String typeRequest, String typeResponse) {
    // Cleared first, so if building throws, the field holds null instead of an older instance.
    mRetrofit = null;
    VKNetworkInterceptor logInterceptor = new VKNetworkInterceptor(typeRequest, typeResponse);
    client = new OkHttpClient.Builder()
            .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(logInterceptor)
            .build();
    Retrofit.Builder builder = new Retrofit.Builder()
            .client(client)
            .baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    mRetrofit = builder.build();
    return mRetrofit;
  }
}
