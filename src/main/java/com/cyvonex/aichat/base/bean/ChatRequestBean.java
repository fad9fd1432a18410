/*
 * Fields sent with a chat message. The boxed ids may stay null, while studentId defaults to 0.
 */
package com.cyvonex.aichat.base.bean;

/**
 * <br>desc     聊天请求相关字段
 **/
public class ChatRequestBean {
    public long studentId;
    public String message;
    public Integer aiChatId;
    public Integer topicId;
    public Integer topicLevel;
    public Long lessonId;
    public String audioUrl; //语音
    public Long audioDuration;//语音时长

    public String chatMode;//聊天模式
}
