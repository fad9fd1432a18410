/*
 * Polls two endpoints together every five seconds for as long as the caller's IGossip allows: a
 * gossip request on the JkGossipHost base and a star request on the JKNoncordHost base. gossip()
 * stores its arguments in the singleton's fields, cancels any earlier run, and subscribes a new
 * subscriber to a newly built observable; stop() and start() cancel and resume that same
 * observable. A star error that is not a parse error asks DomainManager for a one-time domain
 * switch and, if granted, restarts everything through gossip(), which rebuilds the Retrofit
 * clients with the new base URL.
 */
package com.cyvonex.sdk.raptor.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;
import com.cyvonex.sdk.raptor.api.utils.CommonParams;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.raptor.utils.SystemUtils;

import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import host.HostManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取gossip数据
 */
public class GossipManager{

    /**
     * One shared instance, so a second gossip() call replaces the first run's parameters and
     * callbacks.
     */
    private static GossipManager ins =new GossipManager();
    /**
     * These fields keep the last gossip() arguments so the star error handler can restart with
     * exactly the same request.
     */
    private Context context ;
    private String studentId;
    private String classId;
    private String parentId;
    private int vendor;
    private int lineCode;
    private int containerType;
    private IReqCallback<GossipResp> gossipCallback;
    private IReqCallback<StartResp> starCallback;
    private IGossip iGossip ;

    /**
     * start() reuses this observable, so its base URLs stay as they were when gossip() last built
     * it.
     */
    private Subscriber<Object> subscriber;
    private Observable<Object> observable;

    private GossipManager() {
    }

    private Observable<Object> createObserver(Context context, String studentId, String classId, String parentId,
        int vendor, int lineCode, int containerType) {
        // Base URLs are resolved once here; a domain switch reaches these requests only when
        // createObserver runs again.
        Retrofit build = getBuild(HostManager.getInstance().getUrl(JkGossipHost.model));
        Retrofit build1 = getBuild(HostManager.getInstance().getUrl(JKNoncordHost.model));
        Observable<GossipResp> gossipResp = build.create(VkRoomService.class)
            .getGoosipInfo(classId, parentId, vendor, lineCode, containerType, SystemUtils.getDeviceId(context),
                CommonParams.getCommmonParams(context));
        Observable<StartResp> startResp = build1.create(VkRoomService.class)
            .getStar(classId, studentId, CommonParams.getCommmonParams(context), CommonParams.getCommmonHeader(context));

        // mergeDelayError lets one request deliver its item even if the other fails, and passes
        // the error on only after both have finished.
        Observable<Object> merge = Observable.mergeDelayError(getGossipObservable(gossipResp), getStarObs(startResp));

        // The first tick comes five seconds after subscribing, so nothing is requested before
        // then.
        Observable<Long> interval = Observable.interval(5, TimeUnit.SECONDS);
        // Each tick subscribes to merge again, sending both requests anew; the unlimited retry()
        // resubscribes after any error and restarts the five-second interval, so a failed round
        // does not end polling.
        Observable<Object> gossipOB = interval.flatMap(new Func1<Long, Observable<Object>>() {
            @Override
            public Observable<Object> call(Long aLong) {
                return merge;
            }
        }).retry();
        return gossipOB;
    }

    @NonNull
    private Retrofit getBuild(String baseUrl) {
        // Gson reads the bodies and the RxJava adapter makes the service methods return
        // Observables.
        return new Retrofit.Builder().baseUrl(com.cyvonex.app.net.config.APIConfig.local(baseUrl))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    }

    @NonNull
    private Observable<GossipResp> getGossipObservable(Observable<GossipResp> gossipResp) {
        // observeOn comes before doOnError, so the log and the callback run on the main thread;
        // the error still travels on to the merge and the retry.
        return gossipResp.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            L.i("gossip onError------->"+throwable.getLocalizedMessage());
                            if(gossipCallback !=null){
                                gossipCallback.onError(0,throwable.getMessage());
                            }
                        }
                    });
    }

    @NonNull
    private Subscriber<Object> getGossipSubscriber(final IGossip iGossip) {
        return new Subscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                // With the unlimited retry upstream, request errors are handled by the doOnError
                // hooks rather than here.
                L.i("merge onError------->"+e.getLocalizedMessage());
            }

            @Override
            public void onNext(Object data) {
                // loop() is asked before every item; once it returns false the item in hand is
                // dropped and unsubscribing also stops the interval.
                if(!iGossip.loop()){
                    unsubscribe();
                    return;
                }

                // Items are routed by type; both callbacks must be non-null here, since this path
                // does not check them.
                if(data instanceof GossipResp){
                    gossipCallback.onResponse((GossipResp) data);
                }else if(data instanceof StartResp){
                    starCallback.onResponse((StartResp) data);
                }
            }

            @Override
            public void onCompleted() {

            }
        };
    }

    public static GossipManager getInstance() {
        return ins;
    }

    @NonNull
    private Observable<StartResp> getStarObs(Observable<StartResp> startResp) {
        return startResp.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                L.i("star onError------->"+throwable.getLocalizedMessage());
                                // Without a star callback the error is only logged and no domain
                                // switch is tried.
                                if(starCallback ==null){
                                    return;
                                }

                                // The || chain short-circuits, so switchDomain runs only for
                                // non-parse errors and a parse error never uses up the model's one
                                // switch.
                                if ((throwable instanceof JsonParseException)
                                    || (throwable instanceof JSONException)
                                    || (throwable instanceof ParseException )//转换错误
                                    || (throwable instanceof MalformedJsonException)
                                    || (!DomainManager.getInstance().switchDomain(JKNoncordHost.model))) {//切换域名失败
                                    starCallback.onError(0,throwable.getMessage());
                                    return;
                                }

                                // On a granted switch the current run is cancelled and gossip()
                                // rebuilds from the stored fields, so the star request now reaches
                                // the standby domain.
                                stop();
                                gossip(context, studentId, classId, parentId, vendor, lineCode, containerType, gossipCallback,
                                    starCallback, iGossip);
                            }
                        });
    }

    public void gossip(Context context, String studentId, String classId, String parentId, int vendor, int lineCode,
                       int containerType, IReqCallback<GossipResp> gossipCallback, IReqCallback<StartResp> starCallback,
                       IGossip iGossip){

        this.context = context;
        this.studentId = studentId;
        this.classId = classId;
        this.parentId = parentId;
        this.vendor = vendor;
        this.lineCode = lineCode;
        this.containerType = containerType;
        this.gossipCallback = gossipCallback;
        this.starCallback = starCallback;
        this.iGossip = iGossip;

        // Cancels the previous run before replacing the subscriber; otherwise two pollers would
        // keep running side by side.
        stop();
        subscriber = getGossipSubscriber(iGossip);
        observable = createObserver(context, studentId, classId, parentId, vendor, lineCode, containerType);
        // Subscribing starts the interval, which drives every request.
        observable.subscribe(subscriber);

    }

    public void start(){
        L.i("----start");
        // Resumes only after stop() or a false loop() ended the run; before any gossip() call the
        // subscriber is null and nothing happens. If loop() still returns false, the new
        // subscriber ends at its first item.
        if(subscriber!=null && subscriber.isUnsubscribed()){
            L.i("----isUnsubscribed");
            subscriber = getGossipSubscriber(iGossip);
            observable.subscribe(subscriber);
        }
    }

    public void stop(){
        L.i("----stop");
        // Before the first gossip() call this does nothing; otherwise polling stays off until
        // start() or gossip().
        if(subscriber!=null){
            subscriber.unsubscribe();
        }
    }

    /**
     * The subscriber checks loop() on each item and unsubscribes once it returns false.
     */
    public interface IGossip {//供外部直接停止gossip流
        boolean loop();
    }
}
