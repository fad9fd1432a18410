/*
 * Gives access to a host's hyper web view and H5 media view through one interface.
 */
package com.cyvonex.zalrera.mediaProtocol.inter;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.h5media.fragment.H5MediaView;

public interface IVideoInter {
    //获取h5hyperView
    HyperWebView getHyperView();
    //获取H5MediaView
    H5MediaView getH5MediaView();
}
