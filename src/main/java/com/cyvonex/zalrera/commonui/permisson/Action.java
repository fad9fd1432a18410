/*
 * Callback that receives one value of type T through onAction.
 */
package com.cyvonex.zalrera.commonui.permisson;

public interface Action<T> {
    void onAction(T data);
}
