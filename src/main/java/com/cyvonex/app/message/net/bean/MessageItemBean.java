/*
 * Plain holder of one message's fields with getters; @Keep stops code shrinking from removing or
 * renaming the members, so they keep their names in a shrunk build.
 */
package com.cyvonex.app.message.net.bean;

import androidx.annotation.Keep;

/**
 * One entry of /api/app/message/getMessageList.
 */
@Keep
public class MessageItemBean {
    public String id;
    public String title;
    public String content;
    public String messageType;
    public String scheme;
    public long createDateTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getScheme() {
        return scheme;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }
}
