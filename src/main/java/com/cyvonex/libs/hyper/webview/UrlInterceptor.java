/*
 * Takes an InterceptResult and returns one that may hold a changed URL or stop loading.
 */
package com.cyvonex.libs.hyper.webview;

public interface UrlInterceptor {
    /**
     * 处理拦截的URL
     */
    InterceptResult process(InterceptResult result);
}
