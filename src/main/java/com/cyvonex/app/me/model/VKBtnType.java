/*
 * Lists button display states, each carrying its own name as a string value.
 */
package com.cyvonex.app.me.model;

public enum VKBtnType {
    HIDDEN("HIDDEN"),
    SHOW("SHOW"),
    GRAY("GRAY"),
    ;

    public String btnType;

    VKBtnType(String btnType) {
        this.btnType = btnType;
    }
}
