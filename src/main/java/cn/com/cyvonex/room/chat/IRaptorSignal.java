/*
 * Three send calls for courseware signals, chat text and line points; only the chat send returns a
 * boolean.
 */
package cn.com.cyvonex.room.chat;

import java.util.ArrayList;

public interface IRaptorSignal {

    void sendXLForCoursewareSignal(String message);

    boolean sendXLChatMessage(String message);

    void sendXLForSCWithDrawLine(ArrayList<Integer> points);
}
