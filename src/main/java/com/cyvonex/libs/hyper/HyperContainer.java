/*
 * Contract for a page container that loads URLs, handles back navigation and holds loading, finish
 * and URL-interceptor listeners. As a LifecycleObserver, it can be registered with an Android
 * lifecycle.
 */
package com.cyvonex.libs.hyper;

import androidx.lifecycle.LifecycleObserver;

import com.cyvonex.libs.hyper.webview.UrlInterceptor;

public interface HyperContainer extends LifecycleObserver {


    void load(String url);

    boolean canGoBack();

    void goBack();

    void setLoadingListener(LoadingListener loadingListener);

    public LoadingListener getLoadingListener();

    void setFinishListener(FinishListener finishListener);

    FinishListener getFinishListener();

    public void setUrlInterceptor(UrlInterceptor urlInterceptor);

    public UrlInterceptor getUrlInterceptor();

    public UrlInterceptor getAvailableInterceptor();



}
