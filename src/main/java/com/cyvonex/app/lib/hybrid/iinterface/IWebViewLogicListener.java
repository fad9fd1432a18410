/*
 * Container actions requested by web logic: network error view, finishing, orientation and nav bar
 * visibility.
 */
package com.cyvonex.app.lib.hybrid.iinterface;

/**
 * web逻辑监听器，用于和容器之间进行通信
 */

public interface IWebViewLogicListener {
    void showNetError();

    void finishContainer();

    void controlScreenOrientation(boolean orientation);

    void controlNavBarVisibility(int Visibility);
}
