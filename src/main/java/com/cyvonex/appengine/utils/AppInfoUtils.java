/*
 * Both getters share info, which returns null for a null context or any lookup failure, so neither
 * getter throws. versionName falls back to an empty string and versionCode to 0.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The installed app's version. */
public class AppInfoUtils {

    private static PackageInfo info(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = info(context);
        // Reads the int versionCode field, which is deprecated from API 28 in favour of
        // getLongVersionCode.
        return info == null ? 0 : info.versionCode;
    }
}
