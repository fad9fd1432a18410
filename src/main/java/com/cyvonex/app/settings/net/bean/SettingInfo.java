/*
 * One entry of the list from SettingsService.getSetting: a title, an id and a url. Unlike
 * FastAppSettingBean.Item, the id here is a String.
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

@Keep
public class SettingInfo {
    private String prmyTitle;

    /**
     * Kept as text, so no number parsing happens here.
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
