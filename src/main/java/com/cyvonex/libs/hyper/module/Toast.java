/*
 * Exposes a native Android toast to script code as the module named toast, registered for both
 * Weex and WebView pages.
 */
package com.cyvonex.libs.hyper.module;

import android.support.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

@Module(name = "toast", forWeex = true, forWebView = true)
@Keep
public class Toast extends HyperModule {
    @JSMethod
    public void show(@Param("text") String text, @Param("duration") int duration, JSCallback callback) {
        // Shows the text as a short toast on the module's context.
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT)
                .show();
    }
}
