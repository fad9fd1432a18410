/*
 * Passes WebView page events on to an optional PBLoadListener, each time after HyperWebViewClient
 * has handled them. Page start and finish are forwarded with their arguments. All four error
 * callbacks (request error, HTTP error, SSL error and the older code-based error) become webError
 * calls that carry only a fixed label. The error objects, codes and URLs are not forwarded, so the
 * listener can tell which path fired but not the details.
 */
package com.cyvonex.aiplayback.hybird.config;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

public class PBWebViewClient extends HyperWebViewClient {

    /**
     * May be null; every callback checks it, so a null listener just turns forwarding off.
     */
    private PBLoadListener display;

    public PBWebViewClient(PBLoadListener display) {
        this.display = display;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // super runs first so the base client's handling is done before the listener hears of it.
        super.onPageFinished(webView, url);
        if (display != null) {
            display.onPageFinished();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (display != null) {
            display.onPageStarted(url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (display != null) {
            display.webError("onReceivedError error");
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (display != null) {
            display.webError("onReceivedHttpError");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        if (display != null) {
            display.webError("onReceivedSslError");
        }
    }

    /**
     * The older int-code form of onReceivedError, which older Android versions call; its label
     * "onReceivedError 2" sets it apart from the request-based overload.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (display != null) {
            display.webError("onReceivedError 2");
        }
    }
}
