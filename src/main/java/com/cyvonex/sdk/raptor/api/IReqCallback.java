/*
 * Delivers one typed response or an error; shown callers always pass 0.
 */
package com.cyvonex.sdk.raptor.api;

public interface IReqCallback<T> {
    void onResponse(T data);
    void onError(int errorCode, String errorInfo);
}
