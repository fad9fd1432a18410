/*
 * Declares a single boolean check on a URL string.
 */
package com.cyvonex.libs.hyper.webview;

public interface Guard {

  boolean inspect(String url);
}
