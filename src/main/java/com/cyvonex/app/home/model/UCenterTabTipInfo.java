/*
 * Holds a type and a value, both strings, like UCenterTabTipBean.
 */
package com.cyvonex.app.home.model;

public class UCenterTabTipInfo {
    public String type;
    public String value;
}
