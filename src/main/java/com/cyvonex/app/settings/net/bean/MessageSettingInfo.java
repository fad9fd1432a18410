/*
 * Holds one settings switch as four public strings with matching getters and setters, so it can be
 * filled either by field or by accessor. @Keep keeps the names that a parser matches unchanged
 * under shrinking. Nothing is validated: any field may be null, and setting may hold a value other
 * than "ON" or "OFF".
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

/**
 * One switch of the message settings as the server sends it: its type, its setting ("ON"/"OFF")
 * and the texts shown beside it.
 */
@Keep
public class MessageSettingInfo {
    public String type;
    public String setting;
    public String title;
    public String subtitle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
