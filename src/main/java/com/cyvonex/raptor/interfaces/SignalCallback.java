/*
 * Declares callbacks for remote application data and signal state, each keyed by channel and code.
 */
package com.cyvonex.raptor.interfaces;

public interface SignalCallback {
    void onRemoteAppData(String channelName, int code, String data);

    void onSignalState(String channelName, int code, String data);
}
