package com.cyvonex.openclassback.module;

/**
 * One chat message in a playback; timestamp is a long whose unit is not fixed here.
 */
public class ChatItem {

    public enum Type {
        TEACHER,
        STUDENT,
        OTHER,
        ASSISTANT
    }

    public String senderName;
    /**
     * 类型，{"TEACHER": "老师","STUDENT": "学生", "OTHER": "其它", "ASSISTANT": "助教"}
     */
    public Type type;

    /**
     *  内容
     */
    public String content;

    /**
     *  时间
     */
    public long timestamp;
}
