/*
 * Collects device, app and network facts as strings for request parameters and headers. Most
 * getters read Android system APIs directly and return an empty string, "-1" or null instead of
 * throwing when the data is missing. getDeviceId works through a fallback chain: stored Android
 * id, Settings ANDROID_ID, Wi-Fi MAC address, then a random UUID. getUserEnv packs several of
 * these values into one JSON string.
 */
package cn.com.cyvonex.vkpreclass.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.lightning.utils.NetworkUtils;
import cn.com.cyvonex.lightning.utils.RootUtils;
import cn.com.cyvonex.vkpreclass.BuildConfig;

import com.cyvonex.app.identy.IdentityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsUtils {

    public static String getSVC() {
        // Version code and name of this library module from its BuildConfig, not of the host app;
        // getVC and getVN read the host package instead.
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    public static String getSVN() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getApp() {
        return "student-android";
    }

    public static String getTn(Context context) {
        return SensorHelper.channel;
    }

    public static String getOVC() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public static String getOS() {
        return "a";
    }

    public static String getOVN() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns "" with no connectivity service or no active network, "0" on Wi-Fi, and otherwise
     * the mobile network subtype number as text.
     */
    public static String getNet(Context content) {
        ConnectivityManager connectivityManager = (ConnectivityManager) content.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return "";
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
            return "";

        int net_type = networkInfo.getType();
        if (net_type == ConnectivityManager.TYPE_WIFI)
            return "0";
        else
            return String.valueOf(networkInfo.getSubtype());
    }

    public static String getApn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return "";
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
            return "";
        // getExtraInfo is often null, for example on Wi-Fi, which maps to "".
        String apn = info.getExtraInfo();
        if (apn == null)
            return "";
        return apn;
    }

    public static String getMod() {
        return android.os.Build.MODEL;
    }

    public static String getMan() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Falls back to "-1" when the package lookup fails; getVersionCode below returns the same
     * value as an int.
     */
    public static String getVC(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        }
        return String.valueOf(versionCode);
    }

    public static String getVN(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static String getDen(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public static String getDis(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1200x1920 landscape screen gives "1200_1920".
        return displayMetrics.heightPixels + "_" + displayMetrics.widthPixels;
    }



    /**
     * 获取 设备唯一标识
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        String _versionname = "";
        try {
            _versionname = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return _versionname;
    }

    public static int getVersionCode(Context context) {
        int versioncode = -1;
        try {
            versioncode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versioncode;
    }

    /**
     * Resolves the label resource of the app's own package; any failure, including a label set as
     * a literal string with no resource id, is caught and gives null.
     */
    public static synchronized String getAppName(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Each step runs only when the one before produced null or "". If getMacAddress returns null,
     * the replace call throws, the exception is caught and deviceId is left empty or null, so the
     * code falls through to the UUID step.
     */
    public static String getDeviceId(Context context) {
        String deviceId = IdentityManager.readAndroidId(context);
        if (deviceId == null || "".equals(deviceId)) {

        } else {
            return deviceId;
        }
        try {
            deviceId = getAndroidId(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceId == null || "".equals(deviceId)) {

        } else {
            return deviceId;
        }
        try {
            deviceId = getMacAddress(context).replace(":", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceId == null || "".equals(deviceId)) {
            UUID uuid = UUID.randomUUID();
            // A random UUID with its dashes removed gives 32 hex characters; nothing here stores
            // it, so each call that reaches this point returns a new value.
            deviceId = uuid.toString().replace("-", "");
        }
        return deviceId;
    }

    public static String getMacAddress(Context context) {
        // 先从 wlan0 网卡读取，读不到再通过 WifiManager 获取
        String macAddress = null;
        StringBuilder buf = new StringBuilder();
        NetworkInterface networkInterface = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface candidate = en.nextElement();
                // Only the interface named "wlan0" is checked, ignoring case; if it is absent, the
                // WifiManager path below is used.
                if (candidate.getName().equalsIgnoreCase("wlan0")) {
                    networkInterface = candidate;
                    break;
                }
            }
            if (networkInterface != null) {
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    // Returns null at once when wlan0 has no hardware address, without trying
                    // WifiManager.
                    return null;
                }
                for (byte b : addr) {
                    // Each byte becomes two hex digits plus a colon, for example bytes 0A 1B give
                    // "0A:1B:", and the trailing colon is removed next.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            }
        } catch (SocketException e) {

        }
        if (TextUtils.isEmpty(macAddress)) {
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMan != null) {
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    public static String getIpAddressString() {
        try {
            // Returns the first non-loopback IPv4 address found in enumeration order, so with
            // several active interfaces the result depends on that order; "" when none exists or
            // enumeration fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent(Context context) {
        // Builds a new WebView on each call just to read its default user agent, so it must be
        // called on the main thread.
        return new WebView(context).getSettings().getUserAgentString();
    }

    public static String getUserEnv(Context context, String uid) {
        JSONObject jsonParams = new JSONObject();
        JSONArray mstl = new JSONArray();
        // The "msgl" array holds, in order, the package and version, a device summary line, the IP
        // address and three fixed strings.
        mstl.put(context.getPackageName() + " " + getVersionName(context));
        mstl.put("设备型号: " + getMan() + "(" + getMod() + "); " + "系统版本: " + getSystemVersion() + "; " + "root: " + RootUtils.isDeviceRooted() +
                "; " + "当前网络: " + NetworkUtils.getNetworkType(context) + "; ");


        mstl.put(getIpAddressString());
        mstl.put("Built-in Microphone");
        mstl.put("前置摄像头");
        mstl.put("null");
        JSONObject msgdetail = new JSONObject();
        try {
            msgdetail.put("device", CommonParamsUtils.getMod());
            msgdetail.put("ip", getIpAddressString());
            msgdetail.put("buildversion", CommonParamsUtils.getVersionName(context));
            msgdetail.put("displayname", CommonParamsUtils.getAppName(context));
            msgdetail.put("bundleid", context.getPackageName());
            msgdetail.put("osversion", CommonParamsUtils.getSystemVersion());
            msgdetail.put("appname", CommonParamsUtils.getAppName(context));
            msgdetail.put("appversion", CommonParamsUtils.getVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonParams.put("msgl", mstl);
            jsonParams.put("uid", uid);
            jsonParams.put("msgdetail", msgdetail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

    public static String getAuthorization(){
        // Parent id and token are joined with single spaces after the literal "parent".
        return "parent " + UserInfoManager.getParentId() + " " + UserInfoManager.getToken();
    }
    public static String getUID(Context context){
        return  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
