/*
 * Page-facing controls for the IM entry, each delegating to the ImEntry singleton and then
 * answering 200. show and hide act only when the module's context is an Activity, since they place
 * the entry in that Activity's content; open takes any context.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.app.Activity;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.im.ImEntry;

/**
 * Shows, hides or opens the IM entry over the web page.
 */
@Keep
@Module(name = "im", forWeex = true, forWebView = true)
public class IMEntry extends HyperModule {

    @JSMethod
    public void show(@Param("entranceType") String entranceType, JSCallback callback) {
        if (getContext() instanceof Activity) {
            ImEntry.INSTANCE.showInContent((Activity) getContext(), entranceType);
        }
        answer(callback);
    }

    @JSMethod
    public void hide(JSCallback callback) {
        if (getContext() instanceof Activity) {
            ImEntry.INSTANCE.hideInContent((Activity) getContext());
        }
        answer(callback);
    }

    @JSMethod
    public void open(JSCallback callback) {
        ImEntry.INSTANCE.startIm(getContext());
        answer(callback);
    }

    /**
     * Sends a bare 200 whether or not the preceding action ran, e.g. show from a non-Activity
     * context still reports success; a null callback is ignored.
     */
    private void answer(JSCallback callback) {
        if (callback != null) {
            callback.invoke(new HyperResponse(200, "", null));
        }
    }
}
