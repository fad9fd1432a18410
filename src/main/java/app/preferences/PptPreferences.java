/*
 * Wraps a private SharedPreferences file, whose name can be changed at runtime, and stores one
 * flag for whether an introduction is shown.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PptPreferences {

    public static String preferenceName = "ppt";

    /**
     * The name is read on every call, so setPreferenceName affects later reads and writes but not
     * earlier ones.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public static boolean isIntroduceShown(Context context) {
        // A key that was never written reads as true.
        return getPreferences(context).getBoolean("introduceShow", true);
    }

    public static void setIntroduceShown(Context context, boolean isShown) {
        SharedPreferences sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("introduceShow", isShown);
        // apply updates memory at once and writes to disk asynchronously, without reporting
        // failure.
        editor.apply();
    }

    public static String getPreferenceName() {
        return preferenceName;
    }

    public static void setPreferenceName(String preferenceName) {
        PptPreferences.preferenceName = preferenceName;
    }
}
