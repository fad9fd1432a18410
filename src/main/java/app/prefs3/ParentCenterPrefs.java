/*
 * Reads and writes one string, the publish link, in a private SharedPreferences file whose name is
 * kept in a mutable static field. getPrefs reads that name on each call, so setPrefsName sends
 * every later read and write to another file. A link that was never stored reads as an empty
 * string.
 */
package app.prefs3;

import android.content.Context;
import android.content.SharedPreferences;

public class ParentCenterPrefs {
    public static String prefsName = "parentcenter_config";

    public static String getPublishLink(Context context) {
        return getPrefs(context).getString("parentcenter_publish_link", "");
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPublishLink(Context context, String publish_link) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("parentcenter_publish_link", publish_link);
        editor.apply();
    }

    public static void setPrefsName(String prefsName) {
        ParentCenterPrefs.prefsName = prefsName;
    }

}
