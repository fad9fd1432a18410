/*
 * Holds an action name, an enable flag and a list of string items in a mutable value object whose
 * getters and setters store and return the same references.
 */
package com.cyvonex.appengine.reportservice.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class H5ContentBean {

    private String action;
    private boolean enable;
    private List<String> items;

    public String getAction() {
        return action;
    }

    public List<String> getItems() {
        return items;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

}
