/*
 * Declares an empty interface; implementing it adds no methods to a class.
 */
package com.cyvonex.libs.hyper.webview;

public interface IMessageReceiver {
}
