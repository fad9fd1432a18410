/*
 * Reports slide view progress: success, an int error code, and when loading is shown or dismissed.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * PPT内部处理过程回调接口
 */
public interface ViewStateListener {
    void onSucc();
    void onError(int code);
    void onLoading();
    void onLoadingDismiss();
}
