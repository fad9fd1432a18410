/*
 * Declares a connection-state callback together with its own three-value link state enum.
 */
package com.cyvonex.raptor.interfaces;

public interface NetWorkCallBack {

    enum LinkState {
        CONNECTING,
        CONNECTED,
        UNCONNECTED
    }

    void onConnectionState(LinkState state, String msg);
}
