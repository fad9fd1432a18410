/*
 * Plain holder for one chat message: the sender's role and names, its text and its time; all
 * fields are public and set directly.
 */
package com.cyvonex.app.playback.view.data;

/**
 * One chat message of a 1v1 recording, as the presenters hand it to the screen's chat list.
 */
public class ChatItem {

    public enum Type {
        TEACHER,
        STUDENT,
        ASSISTANT
    }

    public Type type;
    public String userName;
    public String sender;
    public String content;
    /** when it was sent (ms, the recording's clock) */
    public long timestamp;
}
