/*
 * Plain holder for a popup's code, title, description, button texts and jump link, filled through
 * public fields.
 */
package com.cyvonex.app.finished.model;

import androidx.annotation.Keep;

@Keep
public class BookRuleSettingResult {

    public String code;
    // 弹窗描述文案
    public String desc;
    // 开启通知按钮文案
    public String openButton;
    // 关闭通知按钮文案
    public String closeButton;
    // 弹窗标题
    public String title;
    public String jumpUrl;
}
