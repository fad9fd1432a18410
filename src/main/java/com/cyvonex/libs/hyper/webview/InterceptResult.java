/*
 * Carries a URL through a UrlInterceptor together with a flag that says whether loading should
 * continue. proceed starts true, so an interceptor that only rewrites the URL lets the rewritten
 * URL load.
 */
package com.cyvonex.libs.hyper.webview;

/**
 * Url拦截器执行对像
 */

public class InterceptResult {
    public boolean proceed = true;//是否继续处理借口拦截的URL处理

    /**
     * 设置是否继续处理拦截URL,如果是,则处理最后的url;如果否,则直接干掉
     */
    public void setProceed(boolean proceed) {
        this.proceed = proceed;
    }

    public String url;

    /**
     * 设置url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 实例化对象
     */
    public static InterceptResult of(String url) {
        InterceptResult result = new InterceptResult();
        result.setUrl(url);
        return result;
    }

    /**
     * 是否处理URL
     */
    public boolean isProceed() {
        return proceed;
    }

    /**
     * 获取处理后的URL
     */
    public String getUrl() {
        return url;
    }
}
