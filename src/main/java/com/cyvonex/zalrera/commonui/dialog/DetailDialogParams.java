/*
 * Mutable options read by showDetailDialog: texts, per-button listeners and fallback routes. Each
 * listener takes precedence over its URL field.
 */
package com.cyvonex.zalrera.commonui.dialog;

import android.view.View;

public class DetailDialogParams {
    public String title;
    public CharSequence descText;
    public String leftText;
    public String rightText;

    /**
     * 左侧按钮的点击回调，如果为空使用leftUrl
     */
    public View.OnClickListener leftListener;

    /**
     * 左侧按钮的跳转链接
     */
    public String leftUrl;

    /**
     * 右侧按钮的点击回调，如果为空使用rightUrl
     */
    public View.OnClickListener rightListener;

    /**
     * 右侧按钮的跳转链接
     */
    public String rightUrl;

    /**
     * Passed to both setCancelable and setCanceledOnTouchOutside, so this one flag covers
     * back-press and outside touch.
     */
    public boolean cancelable = true;

    public boolean dismissOnAction = true;

    /**
     * When true, either button dismisses before running its action.
     */
    public boolean dismissOnClick = true;
}
