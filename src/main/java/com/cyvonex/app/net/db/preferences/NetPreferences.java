/*
 * Reads and writes three network settings in a private SharedPreferences file whose name defaults
 * to "net" and can be changed at runtime. Every getter and setter goes through getPreferences, so
 * changing the file name redirects all later reads and writes, and values written before the
 * change stay in the old file. Setters use apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.cyvonex.app.net.db.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class NetPreferences {

    /**
     * Static and shared by every caller in the process, and a change affects only calls made after
     * it.
     */
    private static String FILE_NAME = "net";

    public static String getPreferencesFileName() {
        return FILE_NAME;
    }

    public static void setPreferencesFileName(String str) {
        FILE_NAME = str;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getChainConfig(Context context) {
        // Returns null when no value has been written yet.
        return getPreferences(context).getString("chainConfig", null);
    }

    public static String getHttpDnsEnableVersion(Context context) {
        // Returns "0" when the key has never been written.
        return getPreferences(context).getString("httpDnsEnableVersion", "0");
    }

    public static boolean getHttpDnsEnable(Context context) {
        // Returns true when the key is missing.
        return getPreferences(context).getBoolean("httpDnsEnable", true);
    }

    public static void setChainConfig(Context context, String str) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("chainConfig", str);
        edit.apply();
    }

    public static void setHttpDnsEnableVersion(Context context, String str) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("httpDnsEnableVersion", str);
        edit.apply();
    }

    public static void setHttpDnsEnable(Context context, boolean booleanValue) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean("httpDnsEnable", booleanValue);
        edit.apply();
    }

}
