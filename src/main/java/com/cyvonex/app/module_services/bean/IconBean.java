/*
 * Bare holder for an icon's content text and url, with public fields.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

@Keep
public class IconBean {
    public String content;
    public String url;
}
