/*
 * Callback for network changes: a connection reports its NetworkType, a disconnection reports
 * nothing.
 */
package cn.com.cyvonex.vkpreclass.utils;

import cn.com.cyvonex.lightning.utils.NetworkType;

public interface NetStateChangeObserver {
    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();
}
