/*
 * Read-only holder with getters and no setters, filled by the JSON reader; any field the server
 * leaves out stays null.
 */
package com.cyvonex.app.study.popup.net.bean;

import androidx.annotation.Keep;

/**
 * One "workOrderForSit" entry of the home page's popups (the device check before a class): its
 * title, text, the page the check opens and the version the dialog remembers.
 */
@Keep
public class WorkOrderForSitBean {
    private String title;
    private String subTitle;
    private String url;
    private String version;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
