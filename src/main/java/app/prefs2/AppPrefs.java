/*
 * Provides static getters and setters for boolean feature flags and upgrade-tip version numbers
 * stored in one private SharedPreferences file. The file's name is kept in a mutable static field,
 * and every call opens the file by its current name. Calling setSettingsName therefore redirects
 * later reads and writes to another file without moving existing values. When nothing has been
 * stored, boolean flags read as true and version numbers as 0.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理sp的类
 */
public class AppPrefs {
    /**
     * This name is read on every access, so a change takes effect on the next call.
     */
    public static String settingsName = "settings";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(settingsName, Context.MODE_PRIVATE);
    }

    public static String getSettingsName() {
        return settingsName;
    }

    public static int getTipUpgradeVersion(Context context) {
        // tipUpgradeVersion and meTipUpgradeVersion are separate keys; setting one leaves the
        // other unchanged.
        return getPrefs(context).getInt("tipUpgradeVersion", 0);
    }

    public static boolean isOpenAction(Context context) {
        // Defaults to true, so a flag that was never set counts as open.
        return getPrefs(context).getBoolean("isOpenAction", true);
    }

    public static boolean isOpenAdvertisement(Context context) {
        return getPrefs(context).getBoolean("isOpenAdvertisement", true);
    }

    public static boolean isOpenBanner(Context context) {
        return getPrefs(context).getBoolean("isOpenBanner", true);
    }

    public static boolean isOpenRecommendTeacher(Context context) {
        return getPrefs(context).getBoolean("isOpenRecommendTeacher", true);
    }

    public static void setMeTipUpgradeVersion(Context context, int version) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("meTipUpgradeVersion", version);
        // apply updates the in-memory copy at once and writes to disk in the background. A
        // following get sees the new value, but a failed disk write is not reported.
        editor.apply();
    }

    public static int getMeTipUpgradeVersion(Context context) {
        return getPrefs(context).getInt("meTipUpgradeVersion", 0);
    }

    public static void setOpenAction(Context context, boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOpenAction", flag);
        editor.apply();
    }

    public static void setOpenAdvertisement(Context context, boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOpenAdvertisement", flag);
        editor.apply();
    }

    public static void setOpenBanner(Context context, boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOpenBanner", flag);
        editor.apply();
    }

    public static void setOpenRecommendTeacher(Context context, boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isOpenRecommendTeacher", flag);
        editor.apply();
    }

    /**
     * Values saved under the old name stay in that file and are not read after the change.
     */
    public static void setSettingsName(String settingsName) {
        AppPrefs.settingsName = settingsName;
    }

    public static void setTipUpgradeVersion(Context context, int version) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("tipUpgradeVersion", version);
        editor.apply();
    }


}
