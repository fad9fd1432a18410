/*
 * Stores and reads one string under the key "classList" in a private SharedPreferences file. Every
 * call goes through getPrefs, which opens the file named by the mutable static prefsName, so
 * whichever name was set last decides which file is used.
 */
package app.accompany.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AccompanyPrefs {

    /**
     * Calling setPrefsName sends later reads and writes to another preferences file, and values
     * saved under the old name stay in the old file.
     */
    public static String prefsName = "accompany";

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        AccompanyPrefs.prefsName = prefsName;
    }

    public static void saveClassList(Context ctx, String classList) {
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString("classList", classList);
        // apply writes the change to disk asynchronously, and later reads through getPrefs in the
        // same process see it at once.
        editor.apply();
    }

    public static String getClassList(Context ctx) {
        // When nothing has been saved this returns an empty string, not null.
        return getPrefs(ctx).getString("classList", "");
    }
}
