/*
 * Ties page lifecycle and resource loading to a MuWebView. Page start and finish are reported to
 * its PluginManager. Each request is answered first by the bundled asset loader, then by the
 * optional global interceptor, and otherwise by the default WebViewClient behavior.
 */
package com.obverix.musdk.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MuWebViewClient extends WebViewClient {
    public MuWebView mWebView;
    public MuWebViewClient(MuWebView webView){
        mWebView = webView;
    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        mWebView.getPluginManager().pagerLoadFinish();
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        mWebView.getPluginManager().openNewPager(url);
        super.onPageStarted(webView, url, favicon);
    }

    /* Sometimes we need to intercept the request, so you need
     * to implement this interface.
     */
    public static  WebRequestInterceptor sInterceptor;

    /**
     * Implementations are installed in the static sInterceptor, so one serves every MuWebView;
     * returning null lets the request load normally.
     */
    public static interface WebRequestInterceptor {
        WebResourceResponse intercept(WebView webView, String url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Bundled assets take precedence, so the interceptor never sees munaresource URLs.
        WebResourceResponse webResourceResponse = MuJsLibLoader.loadMuJsLib(webView, url);
        if(null != webResourceResponse) {
            return webResourceResponse;
        } else if(null != sInterceptor) {
            webResourceResponse = sInterceptor.intercept(webView, url);
            return webResourceResponse;
        } else {
            return super.shouldInterceptRequest(webView, url);
        }
    }
}
