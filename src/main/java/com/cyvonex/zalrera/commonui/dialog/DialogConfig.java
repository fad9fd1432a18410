package com.cyvonex.zalrera.commonui.dialog;

import android.view.Gravity;
import android.view.View;

/**
 * 静态创建 dialog 的 config 配置类，{@link #name}
 * 属性是用来区别不同的dialog，所以务必填写。
 */
public class DialogConfig {
    /**
     * 为dialog提供一个名字，实质是提供一个id，便于查询
     */
    public String name;
    /**
     * title
     */
    public String title;
    /**
     * 内容，类型 CharSequence，方便提供 SpanString， String 等
     */
    public CharSequence message;
    /**
     * 补充说明
     */
    public String subMessage;
    /**
     * footerText
     */
    public String footerText;
    /**
     * dialog 的 cancelText 文字
     */
    public String cancelText;
    /**
     * dialog 的 confirmText 文字
     */
    public String confirmText;
    public String cancelUrl;

    /**
     * Listeners may stay null; cancelable and canceledOnTouchOutside both default to true, so the
     * dialog closes on back press and outside touch unless turned off.
     */
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /**
     * 是否需要右上角的close按钮
     */
    public boolean showCloseButton = true;
    /**
     * 是否需要“取消”和“确定”之间 divider，默认需要
     */
    public boolean showDivider = true;
    /**
     * 内容区的gravity，默认center
     */
    public int gravity = Gravity.CENTER;
}
