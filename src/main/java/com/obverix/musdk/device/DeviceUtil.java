/*
 * Gathers device, app, network and storage facts for the SDK through static helpers that usually
 * return an empty string, -1, false or a fixed label when a permission, system service or value is
 * missing. Most telephony, Wi-Fi and network readers first pass through checkPermission, which
 * asks the package manager about the host package. getDeviceId keeps one generated identifier in
 * two stores, private shared preferences and a small file on external storage. It reads both on
 * every call and copies whichever exists into the other, so the value survives when one store is
 * cleared. deleteFolder supports the external write by clearing a directory that occupies the
 * file's path.
 */
package com.obverix.musdk.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obverix.musdk.logger.MuLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * 终端类:
 * 实现者需要注意异常报错，此类返回的参数不能报错
 */
public final class DeviceUtil {

    public static final String TAG = "DeviceUtil";
    /**
     * Upper bound, in bytes of file length, for the external device id file; a generated id is 32
     * characters, well under it, and a longer file is treated as unreadable.
     */
    public static final int MAX_LEN = 50;

    // sharedpreferences
    public static final String SHAREPREFERENCE_NAME = "device";
    /**
     * Key for the device id inside the preferences file named by SHAREPREFERENCE_NAME; both the
     * reader and the writer of the internal store use this pair.
     */
    public static final String SHAREPREFERENCE_KEY = "device_id";

    // external file
    public static final String EXTERNAL_DEVICE_FILE = "device";

    /**
     * 判断sdk是否有权限
     *
     * @param context    上下文环境
     * @param permission 期望判断的权限
     * @return true有权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // The check is made for context.getPackageName(), so it reports the grant state of the
        // host app's permissions.
        PackageManager pm = context.getPackageManager();
        return (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 递归删除文件夹
     *
     * @param deletePath 即将删除的路径
     * @return 删除状态, true成功
     */
    public static boolean deleteFolder(final String deletePath) {
        File file = new File(deletePath);
        // A missing path or a plain file returns false at once; only a directory is emptied and
        // then removed.
        if (file.exists() && file.isDirectory()) {
            // Children are removed depth first, and the first failure aborts the loop, leaving the
            // remaining entries in place, so a partial delete can happen.
            for (String fileName : file.list()) {
                File temp = new File(file, fileName);
                if (temp.isFile() && !temp.delete()) {
                    return false;
                }
                if (temp.isDirectory() && !deleteFolder(temp.getPath())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        // The directory itself can only be removed once empty, which the loop above ensures.
        return file.delete();
    }

    public static String generateDeviceId() {
        // A UUID string is 36 characters; dropping its four hyphens and uppercasing gives a
        // 32-character uppercase hex id.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-", "");
        return uuid.toUpperCase();
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes an empty string, so callers never receive
        // null.
        return (androidId == null) ? "" : androidId.toUpperCase();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {
        // Stays -1 when the package manager cannot find the host package; the failure is logged,
        // not thrown.
        int code = -1;
        String pkgName = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MuLog.warn(TAG, "Cannot get app version code", e);
        }
        return code;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        String pkgName = context.getPackageName();

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MuLog.warn(TAG, "Cannot get app version name", e);
        }
        // versionName can be null in the package info, so it is defaulted before toUpperCase; for
        // example "1.2.0-beta" becomes "1.2.0-BETA".
        versionName = (versionName == null) ? "" : versionName;
        return versionName.toUpperCase();
    }

    public static String getCellLocation(Context context) {
        // Either location permission is enough; only when both are missing does it return an empty
        // string, before the telephony service is touched.
        if (!checkPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                && !checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "";
        }
        CellLocation location = tm.getCellLocation();

        if (location == null) {
            return "";
        }
        // The text is the CellLocation's own toString output, returned without any parsing.
        return location.toString();
    }

    public static String getDeviceIMEI(Context context) {
        if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "";
        }

        // A null id becomes an empty string before uppercasing, as in the IMSI and MAC helpers.
        String imei = tm.getDeviceId();

        imei = (imei == null) ? "" : imei;
        return imei.toUpperCase();
    }

    public static String getDeviceIMSI(Context context) {
        if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return "";
        }

        String imsi = tm.getSubscriberId();

        imsi = (imsi == null) ? "" : imsi;
        return imsi.toUpperCase();
    }

    public static String getDeviceId(Context context) {
        // Both stores are read on every call: the internal one lives in private shared
        // preferences, and the external one in a file outside the app's private data.
        String internalDeviceId = readDeviceIdToInternalFile(context);
        String externalDeviceId = readDeviceIdFromExternalFile(context);

        // Four cases: both empty creates a new id and writes it to both; only the external one
        // empty copies the internal id out; only the internal one empty copies the external id in;
        // both present changes nothing.
        if (TextUtils.isEmpty(internalDeviceId) && TextUtils.isEmpty(externalDeviceId)) {
            internalDeviceId = externalDeviceId = generateDeviceId();

            writeDeviceIdToExternalFile(context, externalDeviceId);
            writeDeviceIdToInternalFile(context, internalDeviceId);
        } else if (TextUtils.isEmpty(externalDeviceId)) {
            writeDeviceIdToExternalFile(context, internalDeviceId);
        } else if (TextUtils.isEmpty(internalDeviceId)) {
            internalDeviceId = externalDeviceId;

            writeDeviceIdToInternalFile(context, internalDeviceId);
        }
        // When both stores hold a value the internal id wins, even if the two differ, and the
        // external file is left as it is.
        return internalDeviceId;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        return (model == null) ? "" : model;
    }

    public static String getLocalIpAddress(Context context) {
        String ipaddress = "";

        if (!checkPermission(context, "android.permission.INTERNET")) {
            return "";
        }
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return "";
            }
            while (en.hasMoreElements()) {
                NetworkInterface nias = en.nextElement();
                Enumeration<InetAddress> enumIp = nias.getInetAddresses();
                while (enumIp.hasMoreElements()) {
                    InetAddress inet = enumIp.nextElement();
                    // The first non-loopback IPv4 address in enumeration order is returned; IPv6
                    // addresses are skipped, so a device with only IPv6 yields an empty string.
                    if (!inet.isLoopbackAddress() && (inet instanceof Inet4Address)) {
                        return inet.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            MuLog.warn(TAG, "Cannot get local ipaddress", e);
        }
        // Reached only when no address matched or the enumeration threw, so ipaddress is still
        // empty here.
        return ipaddress;
    }

    public static String getMacAddress(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();

        if (info == null) {
            return "";
        }
        String macAddress = info.getMacAddress();
        macAddress = (macAddress == null) ? "" : macAddress;
        return macAddress.toUpperCase();
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return (manufacturer == null) ? "" : manufacturer;
    }

    public static String getNetType(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return "";
        }
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        // No active network gives an empty string, while an active but disconnected one gives
        // NONE, so callers can tell the two apart.
        if (activeNetwork == null) {
            return "";
        }
        if (!activeNetwork.isConnected()) {
            return "NONE";
        }
        // Wi-Fi and WiMAX are matched by connection type first; only the mobile connection types
        // go on to the radio technology lookup.
        if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI){
            return "WIFI";
        }else if(activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX){
            return "MOBILE-4G";
        }else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_SUPL
                || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) {

            // Without phone-state permission a mobile connection is still reported, just as
            // MOBILE-UNKNOWN.
            if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                return "MOBILE-UNKNOWN";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager == null) {
                return "MOBILE-UNKNOWN";
            }

            // Radio types map to generations: NETWORK_TYPE_HSPA returns MOBILE-3G,
            // NETWORK_TYPE_LTE returns MOBILE-4G, and any type not listed returns MOBILE-UNKNOWN.
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "MOBILE-2G";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "MOBILE-3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "MOBILE-4G";
                default:
                    return "MOBILE-UNKNOWN";
            }
        } else {
            // Connection types not matched above, such as Ethernet or Bluetooth, end up here.
            return "OTHER";
        }
    }

    /**
     * 渠道信息
     */
    public static String getAppContactChannel(Context context) {
        // A fixed channel label is returned, and the context is not used.
        return "0APP";
    }

    public static String getOsVersion() {
        String osversion = Build.VERSION.RELEASE;
        return (osversion == null) ? "" : osversion;
    }

    public static String getPhoneNo(Context context) {
        if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telManager == null) {
            return "";
        }

        String phoneNo = telManager.getLine1Number();
        // Null becomes an empty string, and unlike the IMEI and IMSI helpers the number is not
        // uppercased.
        return (phoneNo == null) ? "" : phoneNo;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getRomDisplayName() {
        String display = Build.DISPLAY;
        return (display == null) ? "" : display;
    }

    public static int getScreenHeight(Context context) {
        // The values come from the resources' current display metrics, so they follow the
        // configuration in effect at the time of the call.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static String getSerialNo() {
        String serial = Build.SERIAL;
        serial = (serial == null) ? "" : serial;
        return serial.toUpperCase();
    }

    /**
     * @return 除系统外外部存储的总大小.单位KB,获取不到则返回-1
     */
    public static int getTotalDiskSize() {
        // Stays -1 when external storage is not mounted.
        int result = -1;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED) == true) {
            // 获取外部存储目录，即 SDCard
            File root4 = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(root4.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            // Block size times block count is computed as a long and then divided by 1024 before
            // the cast; 4096-byte blocks times 1,000,000 blocks give 4,096,000,000 bytes, which is
            // 4,000,000 KB.
            result = (int) (blockSize * blockCount / 1024);
        }
        return result;
    }

    public static int getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2;
        int initial_memory = -1;
        BufferedReader localBufferedReader = null;

        try {
            localBufferedReader = new BufferedReader(new FileReader(str1), 8);
            // Only the first line of /proc/meminfo is read, so the method relies on that line
            // carrying the total, e.g. "MemTotal:  3809772 kB".
            str2 = localBufferedReader.readLine();
            if (!TextUtils.isEmpty(str2)) {
                str2 = str2.toLowerCase(Locale.US);
                int idxBegin = str2.indexOf(':');
                // After lowercasing, the number is the text between the first colon and the first
                // 'k'; for "memtotal:  3809772 kb" the slice trims to "3809772".
                int idxEnd = str2.indexOf('k');
                if (idxBegin != -1 && idxEnd != -1) {
                    // A non-numeric slice throws NumberFormatException, which the catch below
                    // swallows, leaving -1.
                    initial_memory = Integer.parseInt(str2.substring(idxBegin + 1, idxEnd).trim());
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            // The reader is closed in finally so the proc file handle is released on both the
            // success and the failure path.
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return initial_memory;
    }

    // 是否有sim卡
    public static boolean hasSim(Context context) {
        if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            return false;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        // Any SIM state other than absent, including unknown or locked states, counts as having a
        // SIM.
        return tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * 判断给定的设备是否是模拟器
     *
     */
    public static boolean isEmulator(Context context) {
        // The model names sdk and google_sdk are reported as emulators without any further check.
        if (Build.MODEL.equals("sdk")
                || Build.MODEL.equals("google_sdk")) {
            return true;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            return false;
        }

        // getDeviceIMEI returns an empty string when phone-state permission is missing, so the
        // comparison is then false and the device is reported as not an emulator.
        String imei = getDeviceIMEI(context);
        return imei != null && imei.equals("000000000000000");
    }

    public static boolean isNetworkConnected(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        // True only if a network is active and reports isConnected; a missing permission or
        // service yields false above.
        return networkinfo != null && networkinfo.isConnected();
    }

    /**
     * 读取deviceid
     */
    public static String readDeviceIdFromExternalFile(Context context) {
        // Reading requires the same write-storage permission and mounted state as the writer, so
        // the two use the same conditions.
        if (!checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return "";
        } else if (!Environment.getExternalStorageState().equals("mounted")) {//判断有没有挂载 SD 卡则返回
            return "";
        }

        // The path is the external storage root, then a fixed folder, then EXTERNAL_DEVICE_FILE;
        // writeDeviceIdToExternalFile builds the identical path.
        String path = Environment.getExternalStorageDirectory().getAbsoluteFile()
                + File.separator + "obverix" + File.separator + EXTERNAL_DEVICE_FILE;
        FileReader fr = null;

        try {
            File f = new File(path);
            if (!f.exists()) {
                return "";
            }
            int length = (int) f.length();
            // A file over MAX_LEN bytes returns an empty string, which makes getDeviceId overwrite
            // it with the internal id or a fresh one.
            if (length > MAX_LEN) {// 超过最大长度则不读，超长不予信任
                return "";
            }

            fr = new FileReader(f);
            char[] buff = new char[length];
            fr.read(buff, 0, buff.length);
            // A single read fills the buffer sized from the file length; any exception is logged
            // and gives an empty string.
            return String.valueOf(buff);
        } catch (Exception e) {
            MuLog.error(TAG, "Faied to read device id from " + path, e);
            return "";
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 读取deviceid
     */
    public static String readDeviceIdToInternalFile(Context context) {
        // Uses the same private preferences file and key as writeDeviceIdToInternalFile; a missing
        // key gives an empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, ContextWrapper.MODE_PRIVATE);
        return sharedPreferences.getString(SHAREPREFERENCE_KEY, "");
    }

    /**
     * 写入deviceId
     */
    public static void writeDeviceIdToExternalFile(Context context, String deviceId) {
        if (!checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        } else if (!Environment.getExternalStorageState().equals("mounted")) {// 判断有没有挂载 SD 卡则返回
            return;
        }

        String path = Environment.getExternalStorageDirectory().getAbsoluteFile()
                + File.separator + "obverix" + File.separator + EXTERNAL_DEVICE_FILE;
        FileWriter fw = null;
        try {
            File f = new File(path);
            // A missing parent folder is created; if that fails, the write is skipped silently,
            // and the next getDeviceId call tries again because the external read stays empty.
            if (!f.getParentFile().exists()) {
                if (!f.getParentFile().mkdirs()) { // 创建文件夹
                    return;
                }
            } else {
                // A directory sitting at the file path is removed recursively first, because
                // FileWriter cannot open a directory.
                if (f.exists() && f.isDirectory()) {
                    if (!deleteFolder(path)) {
                        MuLog.error(TAG, path + " is directory, and delete it failed!");
                        return;
                    }
                }
            }
            // append=false replaces any earlier content, so an older, longer value does not leave
            // trailing characters behind.
            fw = new FileWriter(f, false);
            fw.write(deviceId);
        } catch (IOException e) {
            MuLog.error(TAG, "Failed to write device to " + path, e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 写入deviceid
     */
    public static void writeDeviceIdToInternalFile(Context context, String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREPREFERENCE_NAME, ContextWrapper.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and persists them in the background,
        // so a later read in the same process already sees the id.
        sharedPreferences.edit().putString(SHAREPREFERENCE_KEY, deviceId).apply();
    }

    /**
     * 获取额外信息
     */
    public static String getExtraInfo(Context context) {
        // An empty string is returned, and the context is not used.
        return "";
    }
}
