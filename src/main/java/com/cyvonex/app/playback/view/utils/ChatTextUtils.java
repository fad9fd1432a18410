/*
 * Static helpers for chat text: a message with only whitespace or no text is left out, and any
 * other is trimmed and cut to MAX_LENGTH characters plus an ellipsis, with its line breaks turned
 * into spaces first.
 */
package com.cyvonex.app.playback.view.utils;

import android.text.TextUtils;

/**
 * Text of the recordings' chat messages as the chat list shows it.
 */
public class ChatTextUtils {

    /** longest message the chat list shows whole */
    public static final int MAX_LENGTH = 200;

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, so null, an empty string and "   " all return
        // true.
        return text == null || text.trim().length() == 0;
    }

    /**
     * A message the chat list leaves out: one with no text to show.
     */
    public static boolean containsRestrictedMessage(String message) {
        return isBlank(message);
    }

    public static String truncate(String message) {
        if (message == null) {
            return "";
        }
        String text = message.trim();
        // The length is checked after trimming; a 250-character trimmed text becomes its first 200
        // characters plus the ellipsis, 201 in all.
        return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) + "…" : text;
    }

    /** the message's text with its line breaks as spaces, shortened as {@link #truncate} does */
    public static String toDisplayText(String content) {
        return TextUtils.isEmpty(content) ? "" : truncate(content.replace('\n', ' '));
    }
}
