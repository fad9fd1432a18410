/*
 * Receives a request's result, either a response or an HTTP code with message.
 */
package com.cyvonex.playbacksdk.api;

public interface IReqCallback<T> {
    void onResponse(T response);
    void onError(int httpCode,String errorMsg);
}
