/*
 * Fetches media info for a video id over HTTP with Retrofit and RxJava and hands it to the
 * caller's callback. The request runs on the IO scheduler and the result is delivered on the
 * Android main thread. A failure is logged and passed to the callback's onError with code -5. A
 * null result reaches neither callback method.
 */
package playback.media;

import app.playback.log.PlaybackLog;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.playbacksdk.api.MediaInfoResp;
import com.cyvonex.playbacksdk.api.PlaybackReplayService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaInfoLoader {

    /**
     * 回放服务地址
     */
    public static final String BASE_URL = "http://classroom-service.example/";

    /**
     * 调取rxjava形式获取mediainfo信息
     */
    public static void fetchMediaInfo(final String vid, final IReqCallback<MediaInfoResp> callback) {
        // A new Retrofit client is built on every call, with the base URL passed through
        // APIConfig.local first.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        PlaybackReplayService api = retrofit.create(PlaybackReplayService.class);
        Observable<MediaInfoResp> observable = api.getMediaInfo(vid);
        // Subscribing starts the request; subscribeOn moves the network work off the caller's
        // thread and observeOn posts the callbacks to the main thread, so callback code may touch
        // views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MediaInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable tr) {
                        PlaybackLog.error("getMediaInfo:" + tr.getMessage());
                        // The error is always reported as -5 with the throwable's message, which
                        // may be null.
                        callback.onError(-5, tr.getMessage());
                    }

                    @Override
                    public void onNext(MediaInfoResp result) {
                        // A null result is dropped silently, so the callback gets neither
                        // onResponse nor onError for it.
                        if (result != null) {
                            callback.onResponse(result);
                        }
                    }
                });
    }
}
