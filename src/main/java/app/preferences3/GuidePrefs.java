/*
 * Stores and reads the flag for whether the user agreed to the user protocol, in a private
 * SharedPreferences file. It reads false until setUserProtocolAgreed stores a value.
 */
package app.preferences3;

import android.content.Context;
import android.content.SharedPreferences;

public class GuidePrefs {

    /**
     * getPrefs reads this field on every call, so setPrefsName redirects later reads and writes to
     * another file; values already written stay in the old one.
     */
    public static String prefsName = "guide";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean isUserProtocolAgreed(Context context) {
        return getPrefs(context).getBoolean("isAgreeUserProtocol", false);
    }

    public static void setUserProtocolAgreed(Context context, boolean isAgree) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean("isAgreeUserProtocol", isAgree);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read already sees the new value.
        edit.apply();
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        GuidePrefs.prefsName = prefsName;
    }
}
