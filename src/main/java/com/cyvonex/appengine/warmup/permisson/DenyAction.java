/*
 * Callback with the same shape as Action, receiving a value of type T.
 */
package com.cyvonex.appengine.warmup.permisson;

public interface DenyAction<T> {

    void onAction(T data);
}
