/*
 * Reads device and build facts for reporting or display, returning plain strings. Methods that
 * need a Context return an empty string when it is null or the system gives no value, so callers
 * never get null from them. The Build getters return the framework fields as they are.
 * getVersionName reads the package of AppConfig's app context, and the shorter names
 * (appVersionName, osVersion, systemModel, deviceBrand) only delegate to their get* forms.
 */
package app.common2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/** Facts about the device and the installed app. */
public class DeviceInfo {

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // Settings may return null for ANDROID_ID; that case maps to an empty string, the same as
        // a missing context.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName() {
        Context context = AppConfig.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks only for the basic PackageInfo; a missing package or any other failure
            // is caught below and yields an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String appVersionName() {
        return getVersionName();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String osVersion() {
        return getSystemVersion();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String systemModel() {
        return getSystemModel();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String deviceBrand() {
        return getDeviceBrand();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // With no ApplicationInfo the label stays null and the PackageManager is never asked, so
        // the result is an empty string.
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
