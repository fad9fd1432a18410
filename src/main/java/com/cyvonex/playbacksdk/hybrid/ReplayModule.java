/*
 * Bridge module, annotated with the name replay for both Weex and WebView, whose JS methods turn
 * script calls into events on the default EventBus. Each method logs the call, then posts an event
 * carrying the script's JS callback, so a subscriber elsewhere can react and answer through it.
 * Calls without arguments post a JSCallBackModule tagged with the matching JSCallName constant;
 * calls with arguments post a dedicated event class holding their strings.
 */
package com.cyvonex.playbacksdk.hybrid;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.playbacksdk.eventbus.JSCallBackModule;
import com.cyvonex.playbacksdk.eventbus.JSCallName;
import com.cyvonex.playbacksdk.eventbus.JSHeadSetModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTResponseModule;
import com.cyvonex.playbacksdk.eventbus.JSPPTTypeSetModule;

import org.greenrobot.eventbus.EventBus;

import app.playback.log.PlaybackLog;

@Keep
@com.cyvonex.libs.hyper.Module(name = "replay", forWeex = true, forWebView = true)
public class ReplayModule extends HyperModule {


    @JSMethod
    public void headSet(@Param("data") String data, JSCallback callback) {
        PlaybackLog.debug("jsData:headSet--->" + data);
        // EventBus delivers this to subscribers registered for JSHeadSetModule; if none is
        // registered the event goes undelivered, and nothing here invokes the callback.
        EventBus.getDefault().post(new JSHeadSetModule(data, callback));
    }

    @JSMethod
    public void pptLoading(JSCallback callback) {
        PlaybackLog.debug("jsData:pptLoading");
        // All payload-free calls share the JSCallBackModule type, so subscribers must switch on
        // getJsCallName to tell them apart.
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_PPTLOADING, callback));
    }

    @JSMethod
    public void pptReady(JSCallback callback) {
        PlaybackLog.debug("jsData:pptReady");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_PPTREADY, callback));
    }

    @JSMethod
    public void pptTypeSet(@Param("type") String data, JSCallback callback) {
        PlaybackLog.debug("jsData:pptTypeSet--->" + data);
        EventBus.getDefault().post(new JSPPTTypeSetModule(data, callback));
    }

    @JSMethod
    public void pptVideoCanplay(JSCallback callback) {
        PlaybackLog.debug("jsData:pptVideoCanplay");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_PPTVIDEOCANPLAY, callback));
    }

    @JSMethod
    public void pptVideoCanplayError(JSCallback callback) {
        PlaybackLog.debug("jsData:pptVideoCanplayError");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_PPTVIDEOCANPLAYERROR, callback));
    }

    @JSMethod
    public void pptVideoCanplayTimeout(JSCallback callback) {
        PlaybackLog.debug("jsData:pptVideoCanplayTimeout");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_PPTVIDEOCANPLAYTIMEOUT, callback));
    }

    @JSMethod
    public void pptVideoWaiting(JSCallback callback) {
        PlaybackLog.debug("jsData:pptVideoWaiting");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_PPTVIDEOWAITING, callback));
    }

    @JSMethod
    public void responsePptInfo(@Param("responseParam") String responseParam,
                                @Param("responseData") String responseData, JSCallback callback) {
        PlaybackLog.debug("jsData:responsePptInfo" + responseParam + "--" + responseData);
        // Both strings are forwarded as received, without parsing.
        EventBus.getDefault().post(new JSPPTResponseModule(responseParam, responseData, callback));
    }
    @JSMethod
    public void sdkError(JSCallback callback) {
        PlaybackLog.debug("jsData:sdkError");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_ERROR, callback));
    }

    @JSMethod
    public void sdkReady(JSCallback callback) {
        PlaybackLog.debug("jsData:sdkReady");
        EventBus.getDefault().post(new JSCallBackModule(JSCallName.SDK_READY, callback));
    }
}
