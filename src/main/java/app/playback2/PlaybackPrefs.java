/*
 * Stores the playback chat-notice flag in a private SharedPreferences file.
 */
package app.playback2;

import android.content.Context;
import android.content.SharedPreferences;

public class PlaybackPrefs {

    public static String prefsName = "playback_env";

    public static boolean isChatNoticeShown(Context context) {
        // Defaults to true, so the notice counts as shown until it is set explicitly.
        return getPrefs(context).getBoolean("chatNoticeShow", true);
    }

    public static void setChatNoticeShown(Context context, boolean show) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("chatNoticeShow", show);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    /**
     * Changes the file used by every later call; values written under the old name stay in that
     * file.
     */
    public static void setPrefsName(String name) {
        prefsName = name;
    }
}
