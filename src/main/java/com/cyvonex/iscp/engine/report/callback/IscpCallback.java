/*
 * Generic outcome callback: onSuccess delivers a value, onFail delivers none.
 */
package com.cyvonex.iscp.engine.report.callback;

public interface IscpCallback<T> {

    void onSuccess(T t);

    void onFail();
}
