/*
 * Collects device and app facts for the rest of the app: identifiers, MAC address, locale, build
 * fields, package version and label, and screen density. getDeviceInfo chains sources, trying the
 * IMEI when READ_PHONE_STATE is granted, then getMac, then the secure Android ID, and keeps the
 * first non-empty one. getMac chooses between a network-interface scan and WifiManager by API
 * level, and checkPermission gates both the telephony read and the Wi-Fi read. Several methods
 * take the application context from ApplicationHelper rather than from an argument, so that helper
 * must be ready before they run. getDensity also writes to SharePreUtil.
 */
package com.cyvonex.study.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceUtils {
    /*
      获取手机的 android_id 标识 非IMEI码
    */
    public static String getAndroidId(Context context) {
        // The key is read through Settings.System, while the fallback in getDeviceInfo reads
        // Settings.Secure. The result is null when no value is stored.
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }
    //优先取 IMEI，为空取 mac 地址，再为空取 android_id
    public static String getDeviceInfo() {
        String deviceId;
        // Each source is used only if the one before it produced null or an empty string.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ApplicationHelper.getmAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing permission and a SecurityException from getDeviceId both leave deviceId
            // null, so the MAC fallback below runs.
            if (checkPermission(ApplicationHelper.getmAppContext(), "android.permission.READ_PHONE_STATE")) {
                try {
                    deviceId = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    deviceId = null;
                }
            } else {
                deviceId = null;
            }
            // The MAC is fetched even when an IMEI was found, but it is used only when deviceId is
            // still empty.
            String macAddress = getMac(ApplicationHelper.getmAppContext());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = macAddress;
            }
            // TextUtils.isEmpty treats null and "" alike, so an empty MAC from getMac also falls
            // through to the secure Android ID.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(ApplicationHelper.getmAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return deviceId;
        } catch (Exception e) {
            // Any other exception ends the chain here, and the method returns null without trying
            // the remaining sources.
            e.printStackTrace();
        }

        return null;
    }
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked against ApplicationHelper's context, not the passed one. The
        // result is null when the service is missing or the permission is not granted, and a
        // SecurityException from getDeviceId propagates to the caller.
        if (null != tm && checkPermission(ApplicationHelper.getmAppContext(), "android.permission.READ_PHONE_STATE")) {
            String imeistring = tm.getDeviceId();
            return imeistring;
        } else {
            return null;
        }
    }
    /**
     * Returns true only when the permission is granted, and false for a null context. On API 23
     * and later, Context.checkSelfPermission is called by reflection, and any failure there counts
     * as denied. Below 23, PackageManager is asked about this app's own package.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (context == null)
            return false;
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

    public static String getMac(Context context) {
        String macAddress = "";

        if (context == null) {
            return macAddress;
        }

        // Below API 23 only WifiManager is asked. From 23 on, the interface scan runs first, and
        // WifiManager is used only when the scan gives null or "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// api<23
            macAddress = getMacBySystemInterface(context);
        } else {
            macAddress = getMacByJavaAPI();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacBySystemInterface(context);
            }
        }

        return macAddress;
    }

    /**
     * Takes the first interface named wlan0 or eth0 and formats its hardware address as lowercase
     * colon-separated hex. Returns null when no such interface exists, when the first match has no
     * address, or when anything throws.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getMacByJavaAPI() {
        String macSerial = null;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                if ("wlan0".equals(iF.getName()) || "eth0".equals(iF.getName())) {
                    byte[] addr = iF.getHardwareAddress();

                    // 第一个匹配的网卡没有地址时直接结束
                    if (addr == null || addr.length == 0) {
                        break;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // For bytes {0x0A, 0xFF} this appends "0A:FF:". The trailing colon is
                        // removed below, and lowercasing then gives "0a:ff".
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String mac = buf.toString();

                    macSerial = mac.toLowerCase(Locale.getDefault());
                    break;
                }
            }
        } catch (Throwable e) {

        }

        return macSerial;
    }
    public static String getMacBySystemInterface(Context context) {
        if (context == null) {
            return "";
        }

        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Returns "" for a null context, for a missing ACCESS_WIFI_STATE permission, or for
            // any thrown error. Otherwise the WifiInfo value is returned as is.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();

                return info.getMacAddress();
            } else {
                return "";
            }
        } catch (Throwable e) {

        }

        return "";
    }
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取手机当前的系统语言。
     * </br>例如:当前设置的是 "中文-中国"，则返回 "zh"
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取手机制造商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机当前的系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取应用当前的版本号。
     */
    public static int getVersionCode() {
        try {
            // Falls back to 0 when the package lookup fails.
            return ApplicationHelper.getmAppContext().getPackageManager().
                    getPackageInfo(ApplicationHelper.getmAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取应用当前的版本名称。
     */
    public static String getVersionName() {
        try {
            // Falls back to "" when the package lookup fails.
            return ApplicationHelper.getmAppContext().getPackageManager().
                    getPackageInfo(ApplicationHelper.getmAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前应用的名称。
     */
    public static String getAppName(Context context) {
        // The label is loaded through the package manager, so a label set as a literal string
        // (label resource id 0) is handled too.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Returns null when the package cannot be found.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取密度通过activity
     */
    public static float getDensity(Activity context) {
        // Fills the metrics from the activity's default display, then stores the density as a
        // string, truncated to an int, with a synchronous commit. For example, 2.75 is saved as
        // "2" while 2.75 is returned.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        SharePreUtil.saveStringData(ApplicationHelper.getmAppContext(), "density", ((int) dm.density) + "");
        return dm.density;
    }



}
