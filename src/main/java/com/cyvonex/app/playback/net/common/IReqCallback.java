/*
 * Callback for a request: either a typed result or an error.
 */
package com.cyvonex.app.playback.net.common;

public interface IReqCallback<T> {
    void onResponse(T result);
    void onError(int type, String errorMsg);
}
