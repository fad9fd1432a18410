/*
 * WebViewClient that logs navigation, page start and finish, resource loads and errors, defers
 * each to the default handling, and reports errors to an optional Callback. Only the older
 * onReceivedError overload calls the Callback; the newer one logs request and error details by API
 * level and then calls super.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 使用的WebViewClient类
 */

public class LiveWebViewClient extends WebViewClient {
    private static final String TAG = "LiveWebViewClient";

    /**
     * Told once for each error that reaches the older onReceivedError overload.
     */
    public interface Callback {
        void onReceivedError();
    }

    private Callback mCallback;

    /**
     * A null callback is allowed; errors are then only logged.
     */
    public LiveWebViewClient(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, String.format("shouldOverrideUrlLoading: url=%s", url));
        // The default returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, String.format("onPageStarted: url=%s", url));
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, String.format("onPageFinished: url=%s", url));
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d(TAG, String.format("onLoadResource: url=%s", url));
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(TAG, String.format("onReceivedError: errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl));
        // The default handling runs before the callback is told.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCallback != null) {
            mCallback.onReceivedError();
        }
    }

    /**
     * The newer error callback logs, then defers to the default behavior, which routes main-frame errors to the older callback.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A null request is logged rather than read.
        if (request != null) {
            // getUrl, isForMainFrame, hasGesture and getMethod need API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21
                Uri url = request.getUrl();
                Log.d(TAG, "onReceivedError: requestUrl=" + (url == null ? null : url.toString()));
                Log.d(TAG, "onReceivedError: request.isForMainFrame()=" + request.isForMainFrame());
                Log.d(TAG, "onReceivedError: request.hasGesture()=" + request.hasGesture());
                Log.d(TAG, "onReceivedError: request.getMethod()=" + request.getMethod());
            }
            // isRedirect needs API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24
                Log.d(TAG, "onReceivedError: request.isRedirect()=" + request.isRedirect());
            }
        } else {
            Log.d(TAG, "onReceivedError: request=(null)");
        }
        if (error != null) {
            // Error code and description are logged only on API 24 and up; older versions log
            // nothing for a non-null error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24
                Log.d(TAG, "onReceivedError: error.getErrorCode()=" + error.getErrorCode());
                Log.d(TAG, "onReceivedError: error.getDescription()=" + error.getDescription());
            }
        } else {
            Log.d(TAG, "onReceivedError: error=(null)");
        }
        super.onReceivedError(view, request, error);
    }
}
