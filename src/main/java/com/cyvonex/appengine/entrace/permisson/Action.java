/*
 * Single-method callback; VkPermissonRequest passes it a list of permission names.
 */
package com.cyvonex.appengine.entrace.permisson;

public interface Action<T> {

	void onAction(T t);
}
