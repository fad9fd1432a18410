/*
 * Static helpers over one private SharedPreferences file whose name is a mutable static that
 * starts as voice_assistant. Every read and write reopens the file by its current name, so
 * changing the name redirects all later calls.
 */
package voice;

import android.content.Context;
import android.content.SharedPreferences;

public class VoicePrefs {

    public static String prefsName = "voice_assistant";

    public static SharedPreferences getPrefs(Context context) {
        return  context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String name) {
        prefsName = name;
    }

    public static boolean isFirstOpen(Context context) {
        SharedPreferences sp = getPrefs(context);
        // Returns true until setFirstOpen has stored a value.
        return sp.getBoolean("isFirstOpen", true);
    }

    public static void setFirstOpen(Context context, boolean isFirst) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstOpen", isFirst);
        editor.apply();
    }
}
