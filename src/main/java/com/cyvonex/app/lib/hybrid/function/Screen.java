/*
 * Lets the page change its host Activity's window: fixed landscape or portrait orientation, and
 * the keep-screen-on flag. Both methods start from code 500 and switch to 200 only after acting on
 * an Activity, so a non-Activity context reports failure.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

/**
 * Screen orientation and keep-screen-on for the page.
 */
@Keep
@Module(name = "screen", forWeex = true, forWebView = true)
public class Screen extends HyperModule {

    /**
     * landscape true locks SCREEN_ORIENTATION_LANDSCAPE and false locks portrait; this method
     * offers no way back to sensor-driven rotation.
     */
    @JSMethod
    public void setOrientation(@Param("landscape") boolean landscape, JSCallback callback) {
        int code = 500;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(landscape
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            code = 200;
        }
        answer(callback, code);
    }

    @JSMethod
    public void keepScreenOn(@Param("on") boolean on, JSCallback callback) {
        int code = 500;
        if (getContext() instanceof Activity) {
            // The flag lives on this Activity's window, so it applies only while that window is
            // shown.
            if (on) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            code = 200;
        }
        answer(callback, code);
    }

    private void answer(JSCallback callback, int code) {
        if (callback != null) {
            callback.invoke(new HyperResponse(code, "", null));
        }
    }
}
