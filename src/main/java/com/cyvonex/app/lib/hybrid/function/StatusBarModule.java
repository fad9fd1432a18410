/*
 * Sets the status bar's content tone by toggling SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the Activity's
 * decor view. dark true sets the flag, which draws dark icons and text for a light background;
 * false clears it.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

/**
 * Status bar text colour for the page: dark text on light pages, light text otherwise.
 */
@Keep
@Module(name = "statusBar", forWeex = true, forWebView = true)
public class StatusBarModule extends HyperModule {

    @JSMethod
    public void setStyle(@Param("dark") boolean dark, JSCallback callback) {
        int code = 500;
        // The flag exists from API 23 (M); below that, or without an Activity, nothing changes and
        // the page gets 500.
        if (getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            // Reads the current flags first so only the light-status-bar bit changes and other
            // system UI flags survive.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            code = 200;
        }
        if (callback != null) {
            callback.invoke(new HyperResponse(code, "", null));
        }
    }
}
