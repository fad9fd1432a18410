/*
 * Holds one launch item as a business key and an untyped data value. A deserializer fills both
 * fields through the setters, and readers use the getters.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

/**
 * One item of the app-launch answer: the business it belongs to ("upgrade"...) and its data, whose
 * type LaunchBeanDeserializer picks by the business.
 */
@Keep
public class LaunchBean {
    public static final String UPGRADE = "upgrade";

    private String business;
    /**
     * Because data is an Object, its runtime type is whatever was set for the business.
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
