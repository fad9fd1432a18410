/*
 * Callback contract told when the network connects, with its type, or drops.
 */
package cn.com.cyvonex.lightning.utils;

public interface NetStateChangeObserver {
    /**
     * 网络连接改变
     */
    void onNetConnected(NetworkType networkType);

    /**
     * 当前没有网络链接
     */
    void onNetDisconnected();
}
