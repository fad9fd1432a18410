/*
 * Stores the time of the last message request as a long in the private "message" preferences. A
 * missing value reads as 0, and the setter writes in the background through apply.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Accessors of the "message" preferences declared by
 * {@link com.cyvonex.app.message.db.preferences.Message}.
 */
public final class MessagePrefs {

    public static final String NAME = "message";
    public static final String KEY_LAST_MESSAGE_REQUEST_TIMESTAMP = "lastMessageRequestTimestamp";

    private MessagePrefs() {
    }

    public static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context passed in, including a short-lived one,
        // opens the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLastMessageRequestTimestamp(Context context) {
        return prefs(context).getLong(KEY_LAST_MESSAGE_REQUEST_TIMESTAMP, 0L);
    }

    public static void setLastMessageRequestTimestamp(Context context, long timestamp) {
        prefs(context).edit().putLong(KEY_LAST_MESSAGE_REQUEST_TIMESTAMP, timestamp).apply();
    }
}
