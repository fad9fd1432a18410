/*
 * Keeps the previously recorded version code in a private preferences file whose name is a mutable
 * static, so setPrefsName redirects all later reads and writes.
 */
package shortcut2;

import android.content.Context;
import android.content.SharedPreferences;

public class ShortcutPrefs {
    public static String prefsName = "m_shortcuts";

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        // Values saved under the old name stay in that file and are no longer read through this
        // class.
        ShortcutPrefs.prefsName = prefsName;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public static String getPreVersionCode(Context context) {
        // Returns the string "0" until a version code has been saved.
        return getPreferences(context).getString("preVersionCode", "0");
    }

    public static void setPreVersionCode(Context context, String versionCode) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("preVersionCode", versionCode);
        editor.apply();
    }
}
