/*
 * Reports device facts as strings: the Android ID, which is also returned as the IMEI and the
 * device id, plus the build brand, model and release, and the display density. A null context
 * gives an empty string. For density, a null context falls back to the application context and
 * then to 1.
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device facts used in request parameters and logs. */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        // A null context yields "" instead of an exception, and so does a null ID from Settings.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** No IMEI is read (the app holds no phone-state permission); the android id stands for it. */
    public static String getIMEI(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceId() {
        // Uses the application context from ApplicationHelper, so the result is "" when that
        // context is null.
        return getAndroidId(ApplicationHelper.getAppContext());
    }

    /** "brand model android-version", used as the device description of log records. */
    public static String getDeviceInfo(Context context) {
        return getDeviceBrand() + " " + getSystemModel() + " Android " + getSystemVersion();
    }

    public static float getDensity(Context context) {
        // Density 1 is the fallback when neither the given context nor the application context
        // exists.
        Context c = context != null ? context : ApplicationHelper.getAppContext();
        return c == null ? 1f : c.getResources().getDisplayMetrics().density;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
