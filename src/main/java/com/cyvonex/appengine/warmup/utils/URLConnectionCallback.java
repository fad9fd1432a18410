package com.cyvonex.appengine.warmup.utils;

/**
 * Result callback for URLConnectionHelper.getRequest, called on its worker thread.
 */
public interface URLConnectionCallback {
    void onSuccess(String message);

    void onFail(String message);
}
