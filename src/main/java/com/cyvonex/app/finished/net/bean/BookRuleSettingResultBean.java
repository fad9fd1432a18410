/*
 * Public-field holder for a popup's code, content, title, two button labels and jump link; nothing
 * is checked or defaulted.
 */
package com.cyvonex.app.finished.net.bean;

import androidx.annotation.Keep;

@Keep
public class BookRuleSettingResultBean {

    public String    code;
    public String    content;
    public String    title;
    public String    openButton;
    public String    closeButton;
    public String        jumpUrl;

}
