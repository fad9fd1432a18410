/*
 * One chat message with the sender's uid, username and role, the text and a timestamp, all held as
 * Strings.
 */
package cn.com.cyvonex.room.model;

import cn.com.cyvonex.room.proguard.IKeep;

public class ChatMsg implements IKeep {
    public String msg;
    public String role;
    public String timestamp;
    public String uid;
    public String username;

    /**
     * Each field is printed in quotes, so a null field shows as 'null'.
     */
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
