/*
 * Response model for HomePageService.getMessageEnter, holding two int counters with underscore
 * names and matching getters and setters.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class RMessageEnterInfo {
    /**
     * Primitive ints, so missing values read as 0.
     */
    private int unread_message_count;
    private int read_message;

    public int getRead_message() {
        return read_message;
    }

    public void setRead_message(int read_message) {
        this.read_message = read_message;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }
}
