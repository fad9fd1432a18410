/*
 * Sends playback-quality event and heartbeat beans to the quality host using Retrofit with Gson
 * conversion and RxJava calls. Each call builds its own Retrofit instance, runs the request on the
 * io scheduler and delivers the result on the Android main thread. Emitted values go to
 * callback.onResponse, and failures go to callback.onError with code 0 and the throwable's
 * message. Completion is not reported to the callback.
 */
package quality;

import com.cyvonex.app.playback.net.common.IReqCallback;
import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;
import com.cyvonex.app.playback.qualitydata.net.QualityDataService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 质量数据接口
 *
 */
public class QualityReporter {

    /**
     * 上报事件日志
     */
    public static void reportEvent(QualityEventBean bean, final IReqCallback<Object> callback) {
        // A new Retrofit is built on every call. Its base url is APIConfig.local applied to the
        // quality host.
        Retrofit retrofit = new Retrofit.Builder()
                  .baseUrl(com.cyvonex.app.net.config.APIConfig.local(QualityUrls.qualityHost))
                  .addConverterFactory(GsonConverterFactory.create())
                  .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                  .build();

        // The request runs on an io thread, and its result is observed on the main thread, so
        // callback methods run there.
        Observable<Object> eventRequset = retrofit.create(QualityDataService.class)
                  .eventRequset(bean)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread());
                eventRequset.subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error code is always 0, and the message is whatever the throwable
                        // reports, which may be null.
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        callback.onResponse(o);
                    }
                });

    }

    /**
     * 上报心跳日志
     */
    public static void reportHeartbeat(QualityHeartBean bean, final IReqCallback<Object> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(QualityUrls.qualityHost))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // Same pipeline as reportEvent, but it calls the heartbeat endpoint of QualityDataService.
        Observable<Object> heartRequset = retrofit.create(QualityDataService.class)
                .heartRequset(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        heartRequset.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // As in reportEvent, the code is always 0 and only the throwable's message is
                // passed on.
                callback.onError(0, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                callback.onResponse(o);
            }
        });

    }
}
