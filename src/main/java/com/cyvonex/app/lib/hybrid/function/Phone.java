/*
 * Handles the page's call request: with an Activity context it shows a dial prompt built from the
 * phone, message and button texts; otherwise it goes straight to the dialer with the number alone.
 * The page always gets 200 once the PhoneUtil call returns, whether or not a call is actually
 * placed.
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

import app.web.PhoneUtil;

/**
 * Phone calls asked for by the page: shows the dial prompt, or opens the dialer directly.
 */
@Keep
@Module(name = "phone", forWeex = true, forWebView = true)
public class Phone extends HyperModule {

    @JSMethod
    public void call(@Param("phone") String phone, @Param("message") String message,
                     @Param("button") String button, JSCallback callback) {
        if (getContext() instanceof Activity) {
            PhoneUtil.showDialPrompt((Activity) getContext(), phone, message, button);
        } else {
            PhoneUtil.dialPhone(getContext(), phone);
        }
        if (callback != null) {
            callback.invoke(new HyperResponse(200, "", null));
        }
    }
}
