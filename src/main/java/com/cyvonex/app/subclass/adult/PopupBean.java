/*
 * Pairs an untyped data payload with a business name string. The constants list business names,
 * but nothing here checks business against them or inspects data.
 */
package com.cyvonex.app.subclass.adult;

import androidx.annotation.Keep;

@Keep
public class PopupBean {
    private Object data;
    private String business;

    public String getBusiness() {
        return business;
    }

    public Object getData() {
        return data;
    }

    public static final String PROMOTION = "promotion";
    public static final String VOUCHER = "voucher";
    public static final String UPGRADE = "upgrade";
    public static final String WORK_ORDER_FOR_SIT = "workOrderForSit";

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
