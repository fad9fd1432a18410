/*
 * Wraps one private SharedPreferences file with three string keys, each with a save and a get.
 * Saves use apply, which writes to disk in the background while a get right after already returns
 * the new value. Missing keys read as "", never null.
 */
package app.settings3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the preferences file "settingInfo" (com.cyvonex.app.settings.preferences.SettingInfo): the
 * cached settings switch list, its md5 and the cached fast-app settings groups.
 */
public class SettingInfoStore {

    /**
     * Public and not final, so reassigning it sends every later read and write to another file.
     */
    public static String prefsName = "settingInfo";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void saveSettings(Context context, String settings) {
        getPrefs(context).edit().putString("settings", settings).apply();
    }

    public static String getSettings(Context context) {
        return getPrefs(context).getString("settings", "");
    }

    public static void saveMd5(Context context, String md5) {
        getPrefs(context).edit().putString("md5", md5).apply();
    }

    public static String getMd5(Context context) {
        return getPrefs(context).getString("md5", "");
    }

    public static void saveFastAppSetting(Context context, String fastAppSetting) {
        getPrefs(context).edit().putString("fastAppSetting", fastAppSetting).apply();
    }

    public static String getFastAppSetting(Context context) {
        return getPrefs(context).getString("fastAppSetting", "");
    }
}
