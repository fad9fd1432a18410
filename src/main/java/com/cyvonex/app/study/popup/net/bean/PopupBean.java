/*
 * Pairs a business string with an untyped data payload; the constants are the business values
 * defined next to it.
 */
package com.cyvonex.app.study.popup.net.bean;

import androidx.annotation.Keep;

@Keep
public class PopupBean {
    /**
     * Constant names and values differ: FIRM_POP_QRCODE holds "general" and WORK_ORDER_FOR_SIT
     * holds "workOrderForSit".
     */
    public static final String PROMOTION = "promotion";
    public static final String FIRM_POP_QRCODE = "general";
    public static final String VOUCHER = "voucher";
    public static final String UPGRADE = "upgrade";
    public static final String WORK_ORDER_FOR_SIT = "workOrderForSit";

    private String business;
    /**
     * Declared as Object, so nothing here fixes the payload's type.
     */
    private Object data;

    public String getBusiness() {
        return business;
    }

    public Object getData() {
        return data;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
