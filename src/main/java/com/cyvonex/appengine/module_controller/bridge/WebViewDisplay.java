/*
 * Callbacks the web client uses to show page start, finish and failure.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.graphics.Bitmap;

public interface WebViewDisplay {
    void  onPageStarted(String url, Bitmap favicon);
    void  onPageFinished();
    void weberror();

}
