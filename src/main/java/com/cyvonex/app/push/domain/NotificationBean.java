/*
 * Gson fills the two fields by their serialized names, and @Keep stops shrinking from renaming
 * them. There are no setters, so values come only from parsing, and a field stays null when the
 * JSON omits it.
 */
package com.cyvonex.app.push.domain;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A tapped notification's extras as the push carries them (JSON): its push id and the link it
 * opens (notice_action).
 */
@Keep
public class NotificationBean {
    @SerializedName("id")
    private String id;
    @SerializedName("notice_action")
    private String noticeAction;

    public String getId() {
        return id;
    }

    public String getNoticeAction() {
        return noticeAction;
    }
}
