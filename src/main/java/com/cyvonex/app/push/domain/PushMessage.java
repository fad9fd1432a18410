/*
 * Data holder for one parsed push message: string fields for the message itself plus a separate
 * group of notice fields. Setters return this so a parser can chain them. @Keep stops code
 * shrinking from removing or renaming members.
 */
package com.cyvonex.app.push.domain;

import androidx.annotation.Keep;

@Keep
public class PushMessage {
    /**
     * NotificationManager forwards this to ChatNoticeSettings.onPushMessage when it is non-empty.
     */
    private String id;
    private String body;
    private String title;
    private String createTime;
    private String thirdId;
    private String attachment;
    /**
     * NotificationManager passes this through PushSystemUtils.getPackagePrefix and looks up the
     * result as a raw resource name for the notification sound.
     */
    private String audio;
    /**
     * Compared with the logged-in account's user id in NotificationManager; a mismatch triggers a
     * notice settings refresh.
     */
    private String userId;
    private String messageId;

    public String getNoticeBody() {
        return noticeBody;
    }

    private String noticeBody;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    private String noticeTitle;
    private String notice;
    private String noticeAction;
    private String noticeExpireTime;

    public String getAttachment() {
        return attachment;
    }

    public String getAudio() {
        return audio;
    }

    public String getBody() {
        return body;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeAction() {
        return noticeAction;
    }

    public String getNoticeExpireTime() {
        return noticeExpireTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public PushMessage setAttachment(String attachment) {
        this.attachment = attachment;
        return this;
    }

    public PushMessage setAudio(String audio) {
        this.audio = audio;
        return this;
    }

    public PushMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public PushMessage setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public PushMessage setId(String id) {
        this.id = id;
        return this;
    }

    public PushMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public PushMessage setNotice(String notice) {
        this.notice = notice;
        return this;
    }

    public PushMessage setNoticeAction(String noticeAction) {
        this.noticeAction = noticeAction;
        return this;
    }

    public PushMessage setNoticeExpireTime(String noticeExpireTime) {
        this.noticeExpireTime = noticeExpireTime;
        return this;
    }

    public PushMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public PushMessage setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PushMessage setNoticeBody(String noticeBody) {
        this.noticeBody = noticeBody;
        return this;
    }

    public PushMessage setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
        return this;
    }
}
