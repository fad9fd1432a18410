/*
 * Plain data bean for one class-reminder switch, holding its type, its MessageSwitchStatus and the
 * title and subtitle texts; the public fields and their getters and setters share the same values.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

/**
 * Desc: 上课提醒 — one class-reminder switch: its type, on/off status and texts.
 */
@Keep
public class RemindSwitchInfo {
    public String type;
    /**
     * Null until set, so readers must handle a missing status.
     */
    public MessageSwitchStatus status;
    public String title;
    public String subTitle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MessageSwitchStatus getStatus() {
        return status;
    }

    public void setStatus(MessageSwitchStatus status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
