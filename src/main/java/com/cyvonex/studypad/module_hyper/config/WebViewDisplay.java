/*
 * Callbacks that CustomWebViewClient uses to report page start, page finish and load failure.
 */
package com.cyvonex.studypad.module_hyper.config;

import android.graphics.Bitmap;

public interface WebViewDisplay {

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished();

    void weberror();
}
