/*
 * Connects a web page's native bridge to native handlers and reacts to lifecycle events.
 * handleJsMethod routes each bridge message by type: recording messages go to a lazily created
 * AudioRecodePresenter, video parameters go to a VideoPresenter that getCallBack also shares, and
 * network notices go to network, which forwards the status to the page. Offline notices schedule a
 * delayed recheck whose timers are held until ON_DESTROY disposes them, and ON_START hides the
 * view's bottom bar.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.cyvonex.h5media.protocol.IClassCallback;

import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;
import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import studycommon.sensors.SensorsTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommWebActivityPresenter implements LifecycleObserver {

    public CommWebActivityModule module = null;
    public ComWebActivityView view = null;
    public Context context = null;
    public AudioRecodePresenter audioRecodePresenter = null;
    public HeartBeatPresenter hearbeatPresenter = null;
    public VideoPresenter videoPresenter = null;
    /**
     * Holds the pending network recheck timers so onDestroy can cancel all of them at once.
     */
    private final CompositeDisposable netCheckDisposables = new CompositeDisposable();

    public CommWebActivityPresenter(ComWebActivityView view, Context context){
        // The presenter creates its own module and hands that single instance to each child
        // presenter it builds.
        module = new CommWebActivityModule();
        this.view = view;
        this.context = context;
    }

    /**
     * Code 0 is treated as offline and triggers a delayed recheck; every code, including 0, is
     * also forwarded to the page's system.netStatus as {"status":code}.
     */
    private void network(NetWorkNotifyCode code){
        if(code == null){
            return;
        }

        if(code.getCode() == 0) {
            // 10秒后再次检查网络，仍无网络则弹窗提示
            netCheckDisposables.add(Observable.timer(10000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (NetWorkUtils.hasNetWorkConection()) {
                        Vklogger.e("test有网络");
                    } else {
                        Vklogger.e("test无网络");
                        view.noNetDialog();
                    }
                }
            }));
        }

        Vklogger.e("网络值code" + code.getCode());
        try {
            String str = "{\"status\":" + code.getCode() + "}";
            JSONObject jsonObject = new JSONObject(str);
            NativeCallback call = new NativeCallback() {
                @Override
                public void onInvoking(JSONObject result) {
                }
            };
            view.getHyperView().invokeJsMethod("system", "netStatus", jsonObject,call);
        } catch (JSONException e){
        }
    }

    private void sensorData (String eventName, String msg, HashMap<String, String> param) {
        try {
            SensorsTracker.track(eventName, msg, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the VideoPresenter on demand; handleJsMethod uses the same field for VideoParams, so
     * whichever call comes first creates the shared instance.
     */
    public IClassCallback getCallBack(){
        if(videoPresenter == null){
            videoPresenter = new VideoPresenter(view, module,context);
        }
        return videoPresenter.getCallBack();
    }

    /**
     * Returns an error consumer that records the url, the network state and the error text as a
     * heartbeat tracking event; a null error is recorded with an empty message.
     */
    public Consumer<Throwable> getOnError(final String url){
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                HashMap param = new HashMap();
                param.put("url", url);
                param.put("source", "finish_listener");
                param.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                String errorMsg = error != null ? error.toString() : "";
                param.put("msg",  errorMsg);
                sensorData("study_center_webview_heartbeat", "web页心跳异常情况_dispose", param);
            }
        };
    }

    /**
     * Separate if blocks test each message type; a message matching none of them is ignored.
     */
    public void handleJsMethod(final BaseJsMethodType type){
        if(type == null){
            return;
        }

        if(type instanceof BaseAudioRecodeType){
            if(audioRecodePresenter == null){
                audioRecodePresenter = new AudioRecodePresenter(view,module);
            }
            audioRecodePresenter.handleLogin((BaseAudioRecodeType)type);
        }

        if(type instanceof NetWorkNotifyCode){
            network((NetWorkNotifyCode)type);
        }

        if(type instanceof VideoParams){
            if(videoPresenter == null){
                videoPresenter = new VideoPresenter(view,module,context);
            }
            videoPresenter.handleLogin((VideoParams)type);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        view.hideBottomBar();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Cancels pending rechecks so noNetDialog is not called after destruction; any timer added
        // to a disposed CompositeDisposable is disposed immediately.
        netCheckDisposables.dispose();
    }

}
