/*
 * Serializable pair for a failed preload. The no-argument constructor and setters fill it field by
 * field, and the two-argument constructor fills it at once. Neither path checks for null.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.io.Serializable;

/**
 * A file the preload could not download: its url and the error message (serialized to the web page).
 */
public class Downloadbean implements Serializable {
    private String url;
    private String msg;

    public Downloadbean(String url, String msg) {
        this.url = url;
        this.msg = msg;
    }

    public Downloadbean() {
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
