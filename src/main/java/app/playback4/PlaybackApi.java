/*
 * Wraps the playback HTTP calls: playback data, recommendation data, creating and polling
 * highlight-moment share tasks, fetching highlight moments and cancelling a record. Each call
 * delivers one parsed result or one error to an IReqCallback on the main thread. Every method
 * builds a fresh Retrofit on a base URL looked up by key from BaseUrlProvider and passed through
 * APIConfig.local, using Gson parsing, RxJava adapters and the client from createHttpClient.
 * Requests run on the io scheduler. On a final non-parsing failure, a method switches host or
 * activates a gateway entry and then calls itself again with the same arguments.
 */
package app.playback4;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.cyvonex.app.playback.net.PlaybackService;
import com.cyvonex.app.playback.net.common.GatewayConfig;
import com.cyvonex.app.playback.net.common.HostConfig;
import com.cyvonex.app.playback.net.common.HostUtils;
import com.cyvonex.app.playback.net.common.IReqCallback;
import com.cyvonex.app.playback.net.common.RequestHeaders;
import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.net.moudle.ShareRequestBean;
import com.cyvonex.app.playback.net.moudle.ShareResponseBean;
import com.cyvonex.app.playback.net.moudle.ShareResultResponseBean;

import java.text.ParseException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import gateway.BaseUrlProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaybackApi {
    /**
     * 获取回放数据.
     *
     * @param context   调用方Context,签名校验通过需要
     * @param classId   正课课程编号
     * @param lessonId  文稿课程编号
     * @param vNonceStr 加密串
     * @param callback  回调
     */
    public static void getPlaybackData2(final Context context, final String classId,
                                        final String lessonId, final String vNonceStr, final IReqCallback<GatewayResponseBean> callback) {

        // A new Retrofit and a new OkHttp client are built on every call, so each attempt,
        // including the recursive one below, reads the base URL afresh.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BaseUrlProvider.getInstance().getBaseUrl("playback_1v1")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        PlaybackService req = retrofit.create(PlaybackService.class);
        // The sign and token headers are computed once, when the request is built, and the three
        // resubscriptions from retry(3) reuse them. Only a recursive call recomputes them.
        req.getPlaybackData(classId, lessonId, vNonceStr
                , RequestHeaders.getSign(context)
                , RequestHeaders.getToken(context))
                .subscribeOn(Schedulers.io()).retry(3) // 重试3次
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GatewayResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parsing failures never lead to a host switch. They, and any failure once
                        // HostUtils.canSwitchHost() returns false, reach the caller as onError
                        // with code 0 and the exception message.
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException
                                || !HostUtils.canSwitchHost()) {
                            // 如果是解析异常,直接返回响应error
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.switchHost();
                            // The recursive call restarts the whole request, including a fresh
                            // retry(3), after the switch. The chain stops only when a response
                            // arrives, a parse error occurs or canSwitchHost() returns false.
                            getPlaybackData2(context, classId, lessonId, vNonceStr, callback);
                        }
                    }

                    @Override
                    public void onNext(GatewayResponseBean response) {
                        // Runs on the main thread because of observeOn, so the callback may touch
                        // views directly.
                        callback.onResponse(response);
                    }
                });
    }


    /**
     * 获取推荐页数据
     *
     * @param context  调用方Context,签名校验通过需要
     * @param classId  正课课程编号
     * @param lessonId 文稿课程编号
     * @param callback 回调
     */
    public static void getAdData2(final Context context, final String classId,
                                  final String lessonId, final IReqCallback<AdModel> callback) {
        // Follows the same flow as getPlaybackData2 on the playback_1v1 base URL: up to three
        // retries, then either a host switch with a recursive call or onError with code 0.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BaseUrlProvider.getInstance().getBaseUrl("playback_1v1")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        PlaybackService req = retrofit.create(PlaybackService.class);
        req.getAdData(classId, lessonId
                , RequestHeaders.getSign(context)
                , RequestHeaders.getToken(context))
                .subscribeOn(Schedulers.io()).retry(3) // 重试3次
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException
                                || !HostUtils.canSwitchHost()) {
                            // 如果是解析异常,直接返回响应error
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.switchHost();
                            // The recursive call passes the original arguments and callback, so
                            // the caller receives only the final outcome of the whole chain.
                            getAdData2(context, classId, lessonId, callback);
                        }
                    }

                    @Override
                    public void onNext(AdModel response) {
                        callback.onResponse(response);
                    }
                });
    }

    /**
     * 请求生成课堂截图精彩瞬间分享任务
     *
     * @param context 调用方Context,签名校验通过需要
     * @param req     请求体
     */
    public static void getGenerateShare2(final Context context, final ShareRequestBean req, final IReqCallback<ShareResponseBean> callback) {
        // Sends the ShareRequestBean as the request body. The service variable is named service
        // here because req is already the body parameter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BaseUrlProvider.getInstance().getBaseUrl("playback_1v1")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        PlaybackService service = retrofit.create(PlaybackService.class);
        service.getGenerateShare(req
                , RequestHeaders.getSign(context)
                , RequestHeaders.getToken(context))
                .subscribeOn(Schedulers.io()).retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException
                                || !HostUtils.canSwitchHost()) {
                            // 如果是解析异常,直接返回响应error
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.switchHost();
                            // Builds the request again from the same body after the host switch,
                            // with a new sign and token.
                            getGenerateShare2(context, req, callback);
                        }
                    }

                    @Override
                    public void onNext(ShareResponseBean response) {
                        callback.onResponse(response);
                    }
                });
    }

    /**
     * 查询课堂截图精彩瞬间分享任务状态
     *
     * @param context  调用方Context,签名校验通过需要
     * @param classId  正课课程编号
     * @param lessonId 文稿课程编号
     * @param callback 请求回调
     */
    public static void getShareRequest2(final Context context, final String classId, final String lessonId, final IReqCallback<ShareResultResponseBean> callback) {
        // Polls the share task status for a class and lesson, with the same retry and host-switch
        // handling as the methods above.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BaseUrlProvider.getInstance().getBaseUrl("playback_1v1")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        PlaybackService req = retrofit.create(PlaybackService.class);
        req.getShareRequest(classId, lessonId
                , RequestHeaders.getSign(context)
                , RequestHeaders.getToken(context))
                .subscribeOn(Schedulers.io()).retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareResultResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException
                                || !HostUtils.canSwitchHost()) {
                            // 如果是解析异常,直接返回响应error
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.switchHost();
                            // The recursive call repeats the status query against the switched
                            // host.
                            getShareRequest2(context, classId, lessonId, callback);
                        }
                    }

                    @Override
                    public void onNext(ShareResultResponseBean response) {
                        callback.onResponse(response);
                    }
                });
    }

    /**
     * 获取精彩瞬间数据
     *
     * @param context   调用方Context,签名校验通过需要
     * @param classId   正课课程编号
     * @param lessonId  文稿课程编号
     * @param sessionId sessionId
     * @param callback  回调
     */
    public static void getKeysMoment2(final Context context, final String classId, final String lessonId, final String sessionId,
                                      final IReqCallback<KeysMomentModel> callback) {
        // The request uses the playback_1v1 base URL, but the fallback below relies on
        // GatewayConfig rather than HostUtils.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BaseUrlProvider.getInstance().getBaseUrl("playback_1v1")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        PlaybackService req = retrofit.create(PlaybackService.class);

        req.getKeysMoment(classId, lessonId, sessionId
                , RequestHeaders.getSign(context)
                , RequestHeaders.getToken(context))
                .subscribeOn(Schedulers.io())
                .retry(3) // 重试3次
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KeysMomentModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Instead of switching host, this method asks GatewayConfig to activate
                        // the jk_noncord entry. If tryActivate returns false, the error goes to
                        // the caller; otherwise the request is repeated.
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException
                                || !GatewayConfig.getInstance().tryActivate("jk_noncord")) {
                            // 如果是解析异常,直接返回响应error
                            callback.onError(0, e.getMessage());
                        } else {
                            // The chain of retries continues for as long as tryActivate keeps
                            // returning true and no parse error or response ends it.
                            getKeysMoment2(context, classId, lessonId, sessionId, callback);
                        }
                    }

                    @Override
                    public void onNext(KeysMomentModel response) {
                        callback.onResponse(response);
                    }
                });
    }

    /**
     * 取消课堂截图录制
     *
     * @param context  调用方Context,签名校验通过需要
     * @param recordId 录制id
     * @param callback 回调
     */
    public static void cancelRecord2(final Context context, final String recordId,
                                     final IReqCallback<String> callback) {
        // Unlike the other methods, this one uses the jk_noncord base URL and has no retry(3), so
        // the first failure reaches onError below straight away.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.cyvonex.app.net.config.APIConfig.local(BaseUrlProvider.getInstance().getBaseUrl("jk_noncord")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();

        PlaybackService req = retrofit.create(PlaybackService.class);
        req.cancelRecord(recordId, RequestHeaders.getSign(context), RequestHeaders.getToken(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException
                                || !GatewayConfig.getInstance().tryActivate("jk_noncord")) {
                            // 如果是解析异常,直接返回响应error
                            callback.onError(0, e.getMessage());
                        } else {
                            // Re-sends the cancel for the same record id after a successful
                            // gateway activation.
                            cancelRecord2(context, recordId, callback);
                        }
                    }

                    @Override
                    public void onNext(String response) {
                        // The response is parsed as a plain String and passed to the callback
                        // unchanged.
                        callback.onResponse(response);
                    }
                });
    }


    /**
     * Builds a client whose only interceptor logs at BASIC level. As a side effect, it stores the
     * text of each outgoing request line into HostConfig.
     */
    public static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (message.contains("-->")) {
                    String[] urls = message.split("-->");
                    // Path fragments decide which HostConfig slot receives the line: the
                    // addsharevps path goes to the pre host, sharevps to the online host, the
                    // replay frame path to the stand host, and every other request to the general
                    // host.
                    if (urls[1] != null && urls[1].contains("/api/parent/class/addsharevps/app/")) {
                        HostConfig.getInstance().setPreHost(urls[1]);
                    } else if (urls[1] != null && urls[1].contains("/api/parent/class/sharevps/app")) {
                        HostConfig.getInstance().setOnlineHost(urls[1]);
                    } else if (urls[1] != null && urls[1].contains("/api/noncore/class/{classId}/replay/frame")) {
                        HostConfig.getInstance().setStandHost(urls[1]);
                    } else {
                        HostConfig.getInstance().setHost(urls[1]);
                    }
                }
            }
        });
        interceptor.setLevel(logLevel);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        return builder.build();
    }
}
