/*
 * Fetches playback data for one lesson and passes the parsed result to a callback. Each call
 * builds a new Retrofit instance whose base URL comes from ApiConfig.baseUrl after it passes
 * through APIConfig.local. Responses are read by Gson, and the service returns an RxJava stream.
 * The request runs on the IO scheduler, and the subscriber's callbacks run on the Android main
 * thread.
 */
package apiconfig;

import android.content.Context;

import com.cyvonex.openclassback.module.OpenPlaybackRep;
import com.cyvonex.openclassback.net.IReqCallback;
import com.cyvonex.openclassback.net.OpenPlaybackService;

import clientinfo.ClientInfo;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取回放数据
 *
 */

public class OpenPlaybackClient {

    /**
     * ApiConfig.baseUrl is read at call time, so the environment must be set before this call for
     * it to take effect.
     */
    public static void fetchPlaybackData(Context context, String lessonUid, String tenantId,  String deviceId, final IReqCallback<OpenPlaybackRep> callback) {
        //创建retrofit 实例
        Retrofit retrofit = new  Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(ApiConfig.baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        //创建网络请求接口实例
        OpenPlaybackService service = retrofit.create(OpenPlaybackService.class);


        // The user id and token come from ClientInfo for the given context. retry(3) resubscribes
        // up to three more times after an error, so one call can send up to four requests.
        service.getOpenPlaybackData(lessonUid, tenantId, deviceId,
                ClientInfo.getUserId(context), ClientInfo.getToken(context))
         .subscribeOn(Schedulers.io())
                .retry(3)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Subscriber<OpenPlaybackRep>() {
             @Override
             public void onCompleted() {

             }

             @Override
             public void onError(Throwable e) {
                 // Every failure reaches the callback with code 0 and the throwable's message,
                 // which may be null.
                 callback.onError(0, e.getMessage());
             }

             @Override
             public void onNext(OpenPlaybackRep openPlaybackRep) {
                 callback.onResponse(openPlaybackRep);
             }

         });
    }
}
