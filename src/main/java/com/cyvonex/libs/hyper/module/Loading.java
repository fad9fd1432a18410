/*
 * Script module "loading" whose start and stop pass through to the container's LoadingListener;
 * with no listener set, both calls do nothing.
 */
package com.cyvonex.libs.hyper.module;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.LoadingListener;
import com.cyvonex.libs.hyper.Module;

@Module(name = "loading", forWebView = true, forWeex = true)
@Keep
public class Loading extends HyperModule {
    @JSMethod
    public void start() {
        // The listener is fetched on every call, so one set after the page has loaded is still
        // used.
        LoadingListener loadingListener = getHyperContainer().getLoadingListener();
        if (loadingListener != null) {
            loadingListener.onStart();
        }
    }

    @JSMethod
    public void stop() {
        LoadingListener loadingListener = getHyperContainer().getLoadingListener();
        if (loadingListener != null) {
            loadingListener.onStop();
        }
    }
}
