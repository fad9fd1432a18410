/*
 * Icon entry with a link, an image, a capacity key and an integer sort position.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

@Keep
public class IconItem {
    public String url;
    public String icon;
    public String capacity;
    public int sort;
}
