/*
 * Forwards signaling events from the library to the app's callback: signal-state changes pass
 * straight through, while remote application data is logged first. Both are dropped when the
 * callback is null.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISSignalObserver;

import app.util7.RaptorLog;

public class SeminoleSignalObserver extends ISSignalObserver {

    public SeminoleCallBack callBack;

    public SeminoleSignalObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public void onSignalState(String channelName, int code, String data) {
        if (callBack != null) {
            callBack.onSignalState(channelName, code, data);
        }
    }

    @Override
    public void onRemoteAppData(String id, int idx, String json) {
        RaptorLog.logInfo("onRemoteAppData----" + id + "----" + "appdata:" + json);

        if (callBack != null) {
            // The library's id and idx arrive at the callback as its channelName and code
            // parameters.
            callBack.onRemoteAppData(id, idx, json);
        }
    }
}
