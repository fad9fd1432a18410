/*
 * Persists two JSON strings, a new-contact list and an entrance list, in a private
 * SharedPreferences file. Every accessor reopens that file through getPrefs using the current
 * value of the static prefsName, so a rename applies to all later reads and writes.
 */
package app.contact2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * S.P
 *
 */

public class ContactPrefs {

    /**
     * Public and mutable; changing it points later calls at a different file, and values already
     * saved stay under the old name.
     */
    public static String prefsName = "im";

    public static void setPrefsName(String prefsName) {
        ContactPrefs.prefsName = prefsName;
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return prefs;
    }

    public static void setContactNewList(Context context, String json) {
        final SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("contactNewList", json);
        editor.apply();
    }

    public static String getContactNewList(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        // An empty string, not null, comes back when nothing has been stored yet.
        return prefs.getString("contactNewList", "");
    }

    public static String getContactEntranceList(Context context) {
        return getPrefs(context).getString("contactEntranceList", "");
    }

    public static void setContactEntranceList(Context context, String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("contactEntranceList", json);
        editor.apply();
    }
}
