/*
 * Gives bridge callers, from both web views and Weex, a native alert. alert builds a one-button
 * dialog on the caller's Activity and answers the JS callback with null once the dialog goes away,
 * whatever closed it.
 */
package com.cyvonex.libs.hyper.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

/** Native notices for H5 pages: an alert with one button; the callback is answered when it closes. */
@Module(name = "notice", forWebView = true, forWeex = true)
@Keep
public class Notice extends HyperModule {

    /**
     * Exposed to JS through the JSMethod annotation; the three strings come from the call's named
     * parameters.
     */
    @JSMethod
    public void alert(@Param("title") String title, @Param("text") String text, @Param("button") String button,
                      final JSCallback callback) {
        Context context = getContext();
        // AlertDialog needs a live Activity window, so nothing is shown for a non-Activity or null
        // context or a finishing Activity; in that case the callback is never answered.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // A null or empty button label falls back to "OK". The button has no listener of its own,
        // so a tap only dismisses, and the dismiss listener does the answering.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(button == null || button.isEmpty() ? "OK" : button, null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) {
                        // Runs on any dismissal, whether from the button, the back key or a tap
                        // outside, so the page gets exactly one answer per shown dialog.
                        callback.invoke(null);
                    }
                })
                .show();
    }
}
