/*
 * Generic callback that receives either a typed response or an int error code with a message.
 */
package com.cyvonex.app.me.net.iinterface;

public interface IReqCallback<T> {
    void onResponse(T t);

    void onError(int code, String msg);
}
