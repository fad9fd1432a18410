/*
 * Mutable bean for one alert entry, holding title, message text, time and id as strings, plus a
 * scheme string, a MessageType, and read, editable and selected flags. Each field is reached only
 * through its own getter and setter, with no validation and no defaults except the read flag.
 */
package com.cyvonex.app.message.model;

@Deprecated
public class AlertMessage {

    private String scheme;

    private String mTitle;

    private String mMessage;

    private String mTime;

    /**
     * Starts false, so a new alert counts as unread until setReaded(true) is called.
     */
    private boolean isReaded = false;

    private String mId;

    private boolean mEditable;

    private boolean mIsSelect;

    private MessageType messageType;

    public String getId() {
        return mId;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getScheme() {
        return scheme;
    }

    public String getmMessage() {
        return mMessage;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmTitle() {
        return mTitle;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public boolean isSelect() {
        return mIsSelect;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
