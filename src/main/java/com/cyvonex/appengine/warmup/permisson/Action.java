/*
 * Generic callback that receives a value of type T.
 */
package com.cyvonex.appengine.warmup.permisson;

public interface Action<T> {

    void onAction(T data);
}
