package cn.com.cyvonex.libs.hybooster.contract;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * support and blank_module user custom the result for individual module's resource intercept.
 */
public interface IResourceInterceptAdjust {
    /**
     * @param webView the webView of current web page
     * @param uri     the current state of web page`s resource intercept result
     *                {@link android.webkit.WebResourceResponse} for invoke {@link android.webkit.WebView#setWebViewClient(WebViewClient)}
     * @return The interception result for web resource
     */
    WebResourceResponse resourceInterceptAdjust(WebView webView, String uri);
}
