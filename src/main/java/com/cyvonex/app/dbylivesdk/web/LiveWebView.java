/*
 * A WebView set up for live pages, with JavaScript, DOM storage, zoom, file access, no caching and
 * media that plays without a user gesture. It passes load errors reported by its LiveWebClient to
 * one optional PageErrorListener, and offers helpers to run script and to wipe the page.
 */
package com.cyvonex.app.dbylivesdk.web;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LiveWebView extends WebView implements LiveWebClient.PageEventListener {

    /**
     * Holds only one listener; setCallback replaces the previous one.
     */
    private PageErrorListener callback;

    @SuppressWarnings("deprecation")
    public LiveWebView(Context context) {
        super(context);
        initSettings();
    }

    @SuppressWarnings("deprecation")
    private void initSettings() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        settings.setLoadsImagesAutomatically(true);

        // Removes these named JavaScript interfaces, if they are registered, so page script cannot
        // call into them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        loadData("", "text/html", "UTF-8");

        // The client gets this view as its PageEventListener, so its load errors arrive in
        // onLoadError.
        setWebViewClient(new LiveWebClient(this));
        setWebChromeClient(new LiveChromeClient());
    }

    /**
     * On KitKat and later the script's result is discarded; before KitKat the text goes to
     * loadUrl, so it must be something loadUrl can run.
     */
    public void runScript(String script) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript is not available before KitKat
            loadUrl(script);
        } else {
            evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    /**
     * Replaces the page with an empty document and clears the cache (disk files included, through
     * the true flag), the history and the form data; the container calls this both on reset and
     * before destroying the view.
     */
    public void reset() {
        loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    public void setCallback(PageErrorListener cb) {
        callback = cb;
    }

    /**
     * With no callback set, the error is dropped.
     */
    @Override
    public void onLoadError() {
        if (callback != null) {
            callback.onError();
        }
    }

    public interface PageErrorListener {
        void onError();
    }
}
