/*
 * Translates the library's connection-state events into the app's NetWorkCallBack.LinkState values
 * and forwards them, with the info text, to the callback. The two enums share constant names but
 * are distinct types, so each constant is mapped explicitly; a library state other than the three
 * matched ones is dropped, as is every event while the callback is null.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.seminole.ISNetworkObserver;
import com.cyvonex.seminole.LinkState;

public class SeminoleNetworkObserver extends ISNetworkObserver {

    public SeminoleCallBack seminoleCallBack;

    public SeminoleNetworkObserver(SeminoleCallBack callback) {
        this.seminoleCallBack = callback;
    }

    @Override
    public void onConnectionState(LinkState state, String info) {
        if (seminoleCallBack != null) {
            if (state == LinkState.CONNECTING) {
                seminoleCallBack.onConnectionState(NetWorkCallBack.LinkState.CONNECTING, info);
            } else if (state == LinkState.CONNECTED) {
                seminoleCallBack.onConnectionState(NetWorkCallBack.LinkState.CONNECTED, info);
            } else if (state == LinkState.UNCONNECTED) {
                seminoleCallBack.onConnectionState(NetWorkCallBack.LinkState.UNCONNECTED, info);
            }
        }
    }
}
