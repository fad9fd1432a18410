/*
 * Overridable hooks that mirror WebViewClient callbacks; every one does nothing by default except
 * the two that return or throw. A caller can tell that shouldOverrideUrlLoading was not overridden
 * by catching the exception it throws. shouldInterceptRequest returns null, which by WebViewClient
 * convention means the request is not intercepted.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cyvonex.app.lib.hybrid.webview.NotOverrideException;

/**
 * WebViewClient回调的可覆写方法。
 * shouldOverrideUrlLoading默认抛出NotOverrideException，表示该方法未被覆写。
 */
public class WebViewCallbacks {

    /**
     * WebViewClient:拦截加载的URL。默认抛出NotOverrideException
     **/
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        throw new NotOverrideException();
    }

    /**
     * WebViewClient:拦截客户端请求并返回自定义资源
     **/
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null response lets the WebView load the request normally.
        return null;
    }

    /**
     * WebViewClient:加载页面出现错误时回调
     **/
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Does nothing by default; it receives the URL added to history and whether the load was a
     * reload.
     */
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    /**
     * WebViewClient:加载完毕
     **/
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * WebViewClient:开始加载
     **/
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

}
