/*
 * The network form of a tab tip, a type and a value, both strings.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class UCenterTabTipBean {
    public String type;
    public String value;
}
