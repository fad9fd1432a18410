/*
 * Single-method callback with the same shape as Action, taking one value of type T.
 */
package com.cyvonex.appengine.entrace.permisson;

public interface DenyAction<T> {

	void onAction(T t);
}
