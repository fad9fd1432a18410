/*
 * Model-side twin of the bean SettingInfo, with the same three String fields: title, id and url.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

@Keep
public class SettingSwitchInfo {
    private String prmyTitle;

    /**
     * A String id, as in the bean SettingInfo.
     */
    private String settingId;

    private String url;


    public String getPrmyTitle() {
        return prmyTitle;
    }

    public String getSettingId() {
        return settingId;
    }

    public String getUrl() {
        return url;
    }

    public void setPrmyTitle(String prmyTitle) {
        this.prmyTitle = prmyTitle;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
