/*
 * Logs JavaScript alerts, load progress and page titles, then leaves each one to the default
 * WebChromeClient behaviour.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class LiveWebChromeClient extends WebChromeClient {
    private static final String TAG = "LiveWebChromeClient";

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d(TAG, String.format("onJsAlert: url=%s, message=%s", url, message));
        return super.onJsAlert(view, url, message, result);
    }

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
}
