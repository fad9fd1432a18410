/*
 * Stores three upgrade-prompt values (an info string, a version code and a time) in a private
 * SharedPreferences file named by the static prefsName, which starts as "upgrade". The getters
 * return "", 0 or 0L when a key has never been written.
 */
package app.upgrade2;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradePrefs {

    public static String prefsName = "upgrade";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        // Changes the file for every later call, so values written under the old name are no
        // longer read back.
        UpgradePrefs.prefsName = prefsName;
    }

    public static void setLastUpgradeInfo(Context context, String info) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("lastUpgradeInfo", info);
        // apply() updates the in-memory values at once and writes them to disk asynchronously.
        editor.apply();
    }

    public static String getLastUpgradeInfo(Context context) {
        return getPrefs(context).getString("lastUpgradeInfo", "");
    }

    public static void setLastUpgradeTipVersionCode(Context context, int versionCode) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("lastUpgradeTipVersionCode", versionCode);
        editor.apply();
    }

    public static int getLastUpgradeTipVersionCode(Context context) {
        return getPrefs(context).getInt("lastUpgradeTipVersionCode", 0);
    }

    public static void setLastUpgradeTipTime(Context context, long time) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong("lastUpgradeTipTime", time);
        editor.apply();
    }

    public static long getLastUpgradeTipTime(Context context) {
        return getPrefs(context).getLong("lastUpgradeTipTime", 0L);
    }
}
