/*
 * Logs URL overrides, page starts and finishes, resource loads and load errors, leaving each one
 * to the default WebViewClient behaviour. It notifies a Callback on errors that reach the legacy
 * onReceivedError overload. The newer overload only logs what the running API level allows before
 * calling super.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LiveWebViewClient extends WebViewClient {
    private static final String TAG = "LiveWebViewClient";
    /**
     * Set once by the constructor and may be null, in which case errors are only logged.
     */
    private Callback mCallback;

    public LiveWebViewClient(Callback callback){
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, String.format("shouldOverrideUrlLoading: url=%s", url));
        // Returning the default result lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d(TAG, String.format("onReceivedError: errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl));
        super.onReceivedError(view, errorCode, description, failingUrl);

        if(mCallback != null){
            // The callback receives no error details; code, description and URL are only logged.
            mCallback.onReceivedError();
        }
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
        // Fires for every resource the page requests, so this logs often.
        Log.d(TAG, String.format("onLoadResource: url=%s", url));
        super.onLoadResource(view, url);
    }

    /**
     * Newer error overload: logs, then calls super, which forwards main-frame errors to the legacy overload.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Each getter runs only at or above its guard level: request details from Lollipop, and
        // isRedirect and the error's code and description from N.
        if (request == null) {
            Log.d(TAG, "onReceivedError: request=(null)");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri requestUri = request.getUrl();
                Log.d(TAG, "onReceivedError: requestUrl=" + (requestUri == null ? null : requestUri.toString()));
                Log.d(TAG, "onReceivedError: request.isForMainFrame()=" + request.isForMainFrame());
                Log.d(TAG, "onReceivedError: request.hasGesture()=" + request.hasGesture());
                Log.d(TAG, "onReceivedError: request.getMethod()=" + request.getMethod());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG, "onReceivedError: request.isRedirect()=" + request.isRedirect());
            }
        }
        if (error == null) {
            Log.d(TAG, "onReceivedError: error=(null)");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d(TAG, "onReceivedError: error.getErrorCode()=" + error.getErrorCode());
                Log.d(TAG, "onReceivedError: error.getDescription()=" + error.getDescription());
            }
        }
        super.onReceivedError(view, request, error);
    }

    /**
     * Notified with no arguments whenever the legacy onReceivedError runs.
     */
    public interface Callback{
        void onReceivedError();
    }
}
