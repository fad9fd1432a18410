/*
 * Each method reads one device or app fact from the system or the package manager and returns it
 * as a string. Methods that need a Context return "" or "none" for a null one instead of throwing.
 * Only the guid keeps state: it is made on the first call, stored in the "device_info" preferences
 * and read back on every later call.
 */
package app.util5;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/** Device and app facts sent with APM and web-session data. */
public class DeviceInfo {
    private static final String PREFS = "device_info";
    private static final String KEY_GUID = "guid";

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        // Any failure of the package lookup, not only a missing package, gives an empty version.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's hardware id (its serial where the system gives one, else the board name). */
    public static String getHardwareId() {
        String serial = Build.SERIAL;
        // When the serial is null or reported as Build.UNKNOWN, Build.HARDWARE is returned
        // instead.
        return serial == null || Build.UNKNOWN.equals(serial) ? Build.HARDWARE : serial;
    }

    /** An id made once per install and kept in the app's preferences. */
    public static synchronized String getGuid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = prefs.getString(KEY_GUID, null);
        // The method is synchronized, so two first calls cannot each make and store a different
        // id.
        if (guid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID is used when the system gives a non-empty one; a random UUID is made only
            // when it is null or empty. apply() writes in the background, but the preferences
            // object already holds the value for the next read.
            guid = androidId != null && !androidId.isEmpty() ? androidId : UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** "wifi", "mobile", another lower-case type name, or "none". */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network and a network that is not connected
        // all give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any other type returns the system's type name in lower case, or "unknown" when the
        // system gives no name.
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
    }
}
