/*
 * Fetches room info from a full URL with Retrofit and RxJava, converting the JSON body with Gson.
 * A new Retrofit instance is built for every call. The request runs on the io scheduler and is
 * retried up to three times. Its outcome reaches the IReqCallback on an io thread, not the main
 * thread.
 */
package com.cyvonex.sdk.api;

import com.cyvonex.sdk.utils.L;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class JKAPi {
  private static final String BASE_URL = "http://classroom-service.example/";


  public static void getRoomInfo(String url, final IReqCallback<JkResp> callback) {

    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(com.cyvonex.app.net.config.APIConfig.local(BASE_URL))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    builder.build().create(LiveApi.class).getRoomInfo(url)
        .subscribeOn(Schedulers.io())
        .retry(3L)
        .observeOn(Schedulers.io())
        .subscribe(new Subscriber<JkResp>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Failures are logged and passed on to callback.onError.
            L.i("getRoomInfo" + e.getMessage());
            // The error code is always 0 here; only the exception message tells failures apart.
            callback.onError(0, e.getMessage());
          }

          @Override
          public void onNext(JkResp cloudRespBody) {
            callback.onResponse(cloudRespBody);
          }
        });
  }
}
