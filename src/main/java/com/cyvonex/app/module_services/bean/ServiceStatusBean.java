/*
 * Carries a show flag and a show count through getters and setters; until they are set, they hold
 * the Java defaults false and 0.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

@Keep
public class ServiceStatusBean {
    private boolean show;
    private int showCount;

    public int getShowCount() {
        return showCount;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
