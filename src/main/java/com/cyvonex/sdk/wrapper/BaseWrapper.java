/*
 * Holds the live configuration and an upstream listener, and passes each listener callback it
 * receives on to that listener unchanged. The constructor stores both fields and then calls the
 * abstract init(). The String form of onAuthInfo is passed on only for three vendor values.
 * onSignalData answers false without consulting the listener.
 */
package com.cyvonex.sdk.wrapper;

import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.config.LiveVendor;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.model.AppData;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.ErrorInfo;
import com.cyvonex.sdk.model.sig.LineChangeModel;
import com.cyvonex.sdk.model.sig.UserEnterRoom;

import java.util.List;

public abstract class BaseWrapper<T extends LiveConfig> implements ISdkWrapper, IWrapperListener {

    public T config;
    /**
     * Must be non-null, because every forwarding method calls it without a check and would throw
     * NullPointerException.
     */
    public IWrapperListener listener;

    public BaseWrapper(T appConfig, IWrapperListener listener) {
        this.config = appConfig;
        this.listener = listener;
        // init() runs inside this constructor, after config and listener are set but before any
        // subclass field initializers or constructor body run.
        init();
    }

    /**
     * Subclass hook, called once from the constructor.
     */
    public abstract void init();

    @Override
    public void onAuthInfo(AppData data) {
        listener.onAuthInfo(data);
    }

    @Override
    public void onChatList(List<ChatMsg> data) {
        listener.onChatList(data);
    }

    @Override
    public void onClassroomState(String data) {
        listener.onClassroomState(data);
    }

    @Override
    public void onCourseUpdate(PPTInfo data) {
        listener.onCourseUpdate(data);
    }

    @Override
    public void onError(ErrorInfo data) {
        listener.onError(data);
    }

    @Override
    public void onKickOff() {
        listener.onKickOff();
    }

    @Override
    public void onLineChanged(LineChangeModel model) {
        listener.onLineChanged(model);
    }

    @Override
    public void onMicCtrlResponse(String data) {
        listener.onMicCtrlResponse(data);
    }

    @Override
    public void onOnLine(UserEnterRoom data) {
        listener.onOnLine(data);
    }

    @Override
    public void onRemoteAudioFrame(String uid, byte[] data) {
        listener.onRemoteAudioFrame(uid, data);
    }

    @Override
    public void onRemoteVideoFrame(String uid, byte[] data, int width, int height) {
        listener.onRemoteVideoFrame(uid, data, width, height);
    }

    @Override
    public void onStateChanged(int data) {
        listener.onStateChanged(data);
    }

    @Override
    public void onVideoOffline(String uid) {
        listener.onVideoOffline(uid);
    }

    @Override
    public void onVideoOnline(String uid) {
        listener.onVideoOnline(uid);

    }

    /**
     * Any liveVendor value other than the three listed cases falls out of the switch, so the
     * listener is never called for it.
     */
    @Override
    public void onAuthInfo(String data) {
        // only forwarded for live vendors 1, 2 and 3
        switch (config.liveVendor){
            case LiveVendor.VENDOR_CYVONEX:
            case LiveVendor.VENDOR_TENCENT:
            case LiveVendor.VENDOR_AGORA:
            listener.onAuthInfo(data);
            break;
        }
    }

    /**
     * Always false, which the listener contract defines as leaving the signal to the SDK;
     * listener.onSignalData is never reached from here.
     */
    @Override
    public boolean onSignalData(String json, int sessionData, String lastJSONMsgMD5Tmp) {
        return false;
    }
}
