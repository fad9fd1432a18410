/*
 * Static accessors that return android.os.Build's brand, model and release version strings
 * unchanged.
 */
package common;

import android.os.Build;

/**
 * The device's names as the hybrid pages' user agent carries them (brand, model, Android version).
 */
public class DeviceUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
