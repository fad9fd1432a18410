/*
 * One-method callback handed a T; a separate type from Action despite the matching signature.
 */
package com.cyvonex.zalrera.commonui.permisson;

public interface DenyAction<T> {
    void onAction(T data);
}
