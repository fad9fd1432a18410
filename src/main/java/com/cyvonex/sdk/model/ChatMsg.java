/*
 * Chat message record with public string fields for text, sender role, uid, username and
 * timestamp; the timestamp is text, not a number, and toString quotes all five.
 */
package com.cyvonex.sdk.model;

import com.cyvonex.sdk.proguard.IKeep;

public class ChatMsg implements IKeep {

    public String msg;
    public String role;
    public String timestamp;
    public String uid;
    public String username;

    @Override
    public String toString() {
        return "ChatMsg{" +
                "msg='" + msg + '\'' +
                ", role='" + role + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
