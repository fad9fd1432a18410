/*
 * Generic result callback that receives either an error code with a message or the parsed object.
 */
package com.cyvonex.openclassback.net;

public interface IReqCallback<T> {
    public void onError(int err, String msg);
    public void onResponse(T obj);
}
