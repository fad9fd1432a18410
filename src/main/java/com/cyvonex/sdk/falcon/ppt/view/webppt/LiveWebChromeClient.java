/*
 * Logs load progress, page titles and script alerts under its tag and then defers each to the
 * default WebChromeClient handling.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 使用的WebChromeClient类
 */

public class LiveWebChromeClient extends WebChromeClient {
    private static final String TAG = "LiveWebChromeClient";

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.d(TAG, "onProgressChanged: newProgress=" + newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Log.d(TAG, "onReceivedTitle: title=" + title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d(TAG, String.format("onJsAlert: url=%s, message=%s", url, message));
        // The default returns false, so the WebView handles the alert itself.
        return super.onJsAlert(view, url, message, result);
    }
}
