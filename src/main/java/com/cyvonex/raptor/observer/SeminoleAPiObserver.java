/*
 * Adapts the library's API observer to the app's SeminoleCallBack. Camera, mic and speaker
 * responses, app data, classroom state and core init state are each logged through RaptorLog and
 * then forwarded to the callback. The callback is set at construction but held in a public field,
 * so every forwarding method checks it for null on each call and only logs when it is absent.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISApiObserver;

import app.util7.RaptorLog;

public class SeminoleAPiObserver extends ISApiObserver {
    /**
     * Public and non-final, so it may be null or be replaced after construction; each handler
     * rechecks it on every event.
     */
    public SeminoleCallBack callBack;

    public SeminoleAPiObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCameraCtrlResponse(String msg) {
        RaptorLog.logInfo("onCameraCtrlResponse:" + msg);
        if (callBack != null) {
            callBack.onCameraCtrlResponse(msg);
        }
    }


    @Override
    public void onMicCtrlResponse(String msg) {
        RaptorLog.logInfo("onMicCtrlResponse:" + msg);
        if (callBack != null) {
            callBack.onMicCtrlResponse(msg);
        }
    }

    @Override
    public void onSpeakerCtrlResponse(String msg) {
        RaptorLog.logInfo("onSpeakerCtrlResponse:" + msg);
        if (callBack != null) {
            callBack.onSpeakerCtrlResponse(msg);
        }
    }

    @Override
    public void onException(String msg) {

    }

    @Override
    public void onAppData(String channelName, int type, String appData) {
        RaptorLog.logInfo("onClassroomState: onAppDatav    " + channelName + "     ;   " + appData);

        if (callBack != null) {
            callBack.onAppData(channelName, type, appData);
        }
    }

    @Override
    public void onClassroomState(String channelName, int elapsedTime, String state) {
        // Only the channel name reaches the callback; elapsedTime and state appear only in this
        // log line.
        RaptorLog.logInfo("onClassroomState:" + channelName + "  " + "errorCode:" + elapsedTime + "    msg:" + state);

        if (callBack != null) {
            callBack.onClassroomState(channelName);
        }
    }

    @Override
    public void onCoreInitState(String state) {
        RaptorLog.logInfo("onCoreInitState" + state);
        if (callBack != null) {
            callBack.onCoreInitState(state);
        }
    }


}
