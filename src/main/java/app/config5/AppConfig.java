/*
 * Holds the playback session's values in public static fields that other code assigns directly;
 * the getters return them as they are, which is null until they are set. loadUserId and
 * loadChannel prefer the value saved under their key in the playback_config file. They fall back
 * to the in-memory field when that key is absent.
 */
package app.config5;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The playback session's own config: who watches (phone, userId), the courseware channel of the class
 * ("original" or "gaming") and the token. The fields stay null until the playback sets them; the
 * load* variants read the values kept in the "playback_config" preferences first.
 */
public class AppConfig {
    public static final String PREFS_NAME = "playback_config";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_CHANNEL = "channel";

    public static String channel;
    public static String phone;
    public static String userId;
    public static String token;

    public static String getChannel() {
        return channel;
    }

    public static String getPhone() {
        return phone;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getToken() {
        return token;
    }

    public static String loadUserId(Context context) {
        // The field serves only as the default, so a saved value wins: with "u1" saved and userId
        // "u2", this returns "u1".
        return prefs(context).getString(KEY_USER_ID, userId);
    }

    public static String loadChannel(Context context) {
        return prefs(context).getString(KEY_CHANNEL, channel);
    }

    private static SharedPreferences prefs(Context context) {
        // The preferences are always opened through the application context, whatever context the
        // caller holds; the context must not be null.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
