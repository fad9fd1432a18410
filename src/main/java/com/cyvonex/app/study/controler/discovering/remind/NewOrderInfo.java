/*
 * Shrinker-kept public holder of a display text and a link.
 */
package com.cyvonex.app.study.controler.discovering.remind;

import androidx.annotation.Keep;

@SuppressWarnings("unused")
@Keep
public class NewOrderInfo {
    public String text;
    public String link;//落地页链接
}
