/*
 * Holds the title, text, thumbnail and link a KTV work is shared with. The fields are read-only
 * and are filled only by deserialization, since there are no setters.
 */
package com.cyvonex.app.ktv.net.bean;

import androidx.annotation.Keep;

/**
 * What the server gives to share a KTV work (/wintercamp/KTV/share).
 */
@Keep
public class KtvShareBean {
    private String title;
    private String document;
    private String thumbnail;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getDocument() {
        return document;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
