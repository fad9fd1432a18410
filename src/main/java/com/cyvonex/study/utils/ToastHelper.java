/*
 * Shows toast messages through VKToastUtils using the application context from ApplicationHelper.
 * Inputs that carry nothing to display are dropped first. Each overload checks its argument and
 * then forwards it unchanged.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvonex.study.utils.ui.VKToastUtils;

public final class ToastHelper {

    public static Toast sToast;

    /**
     * 显示Toast
     *
     * @param text R.string文件id
     */
    public static void showLong(int text) {
        // A resource id of 0 never names a string resource, so it is treated as no message.
        if (text == 0) {
            return;
        }
        VKToastUtils.toast(ApplicationHelper.getmAppContext(), text);
    }

    /**
     * 显示Toast
     *
     * @param text R.string文件id
     */
    public static void showShort(Context context, int text) {
        if (text == 0) {
            return;
        }
        VKToastUtils.toast(ApplicationHelper.getmAppContext(), text);
    }

    /**
     * 显示Toast
     *
     * @param text 显示文字
     */
    public static void showLong(String text) {
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the toast call.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        VKToastUtils.toast(ApplicationHelper.getmAppContext(), text);
    }

    /**
     * 显示Toast
     *
     * @param text 显示文字
     */
    public static void showShort(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        VKToastUtils.toast(ApplicationHelper.getmAppContext(), text);
    }

}
