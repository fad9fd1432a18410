/*
 * Static delegates to ChatTextUtils. One reports whether a message holds restricted content, and
 * the other returns ChatTextUtils's truncated form of it unchanged.
 */
package app.playback;

import com.cyvonex.app.playback.view.utils.ChatTextUtils;

/**
 * The open-class recording's chat text, as the 1v1 recording's chat list shows it (ChatTextUtils).
 */
public class ChatMessageUtils {

    /** a message the chat leaves out */
    public static boolean isWarningMessage(String message) {
        return ChatTextUtils.containsRestrictedMessage(message);
    }

    public static String truncate(String message) {
        return ChatTextUtils.truncate(message);
    }
}
