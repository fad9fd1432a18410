/*
 * Exposes device and app properties through static getters, most of which fetch a value from
 * DeviceUtil on first call and keep it in the shared sDeviceInfo or sAppInfo record. A field still
 * holding null or UNINITIALIZED counts as unfetched, so a fetch that returns that marker is
 * repeated on the next call. Network state, IP address and cell location are re-read on every
 * call, and the battery level is pushed in by a broadcast receiver. The static initializer runs
 * init with the holder's application context, which must happen before any getter because they all
 * dereference the shared records.
 */
package com.obverix.musdk.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Process;
import android.text.TextUtils;

import com.obverix.musdk.base.ContextHolder;

import org.json.JSONObject;

public class Device {

    public static final String TAG = "Device";
    /**
     * Tri-state encoding for cached booleans: UNINITIALIZED means not checked yet, then
     * RESULT_TRUE or RESULT_FALSE.
     */
    public static final int RESULT_FALSE = 0;
    public static final int RESULT_TRUE = 1;
    public static final int UNINITIALIZED = -1;

    /**
     * Percentage written by the battery receiver; stays UNINITIALIZED until the first
     * ACTION_BATTERY_CHANGED broadcast arrives.
     */
    public static int sBatteryLevel = UNINITIALIZED;
    public static DeviceInfo sDeviceInfo;
    public static AppInfo sAppInfo;
    /**
     * Application context from init, used for every context-based DeviceUtil call and for the
     * receiver registration.
     */
    public static Context sApplication;

    static {
        // If the holder returns null, init throws and class loading fails with
        // ExceptionInInitializerError, so no getter can run.
        init(ContextHolder.getApplicationContext());
    }

    /**
     * 获取Android序列号 ANDROID_ID
     */
    public static String getAndroidId() {
        // Unsynchronized check-then-set, the same pattern as the other cached getters: two threads
        // may both fetch, and the later write wins.
        if (sDeviceInfo.androidId == null) {
            sDeviceInfo.androidId = DeviceUtil.getAndroidId(sApplication);
        }
        return sDeviceInfo.androidId;
    }

    /**
     * 获取APP联系渠道码
     */
    public static String getAppContactChannel() {
        if (sAppInfo.contactChannel == null) {
            sAppInfo.contactChannel = DeviceUtil.getAppContactChannel(sApplication);
        }
        return sAppInfo.contactChannel;
    }

    /**
     * 获取APP额外信息
     */
    public static String getAppExtra() {
        if (sAppInfo.extra == null) {
            sAppInfo.extra = DeviceUtil.getExtraInfo(sApplication);
        }
        return sAppInfo.extra;
    }

    /**
     * 获取APP名字（包名）
     */
    public static String getAppName() {
        if (sAppInfo.appName == null) {
            sAppInfo.appName = DeviceUtil.getAppPackageName(sApplication);
        }
        return sAppInfo.appName;
    }

    /**
     * 获取APP发行渠道
     */
    public static String getAppPublishChannel() {
        if (sAppInfo.publishChannel == null) {
            String channel = null;
            String extra = getAppExtra();
            // Fallback chain: an empty extra leaves channel null; unparsable JSON keeps the
            // default; a missing key makes optString return an empty string. All three end as the
            // default below, so the cached result is never empty. Example: extra
            // {"publishChannel":"X9"} yields X9.
            if (!TextUtils.isEmpty(extra)) {
                channel = "A0000001";
                try {
                    JSONObject json = new JSONObject(extra);
                    channel = json.optString("publishChannel");
                } catch (Exception ignoreToZeroChannel) {
                }
            }
            sAppInfo.publishChannel = TextUtils.isEmpty(channel) ? "A0000001" : channel;
        }
        return sAppInfo.publishChannel;
    }

    /**
     * 获取APP类型
     */
    public static String getAppType() {
        if (sAppInfo.appType == null) {
            // Shares DeviceUtil.getPlatform with getOsType but is cached in a separate field.
            sAppInfo.appType = DeviceUtil.getPlatform();
        }
        return sAppInfo.appType;
    }

    /**
     * 获取APP内部版本号
     */
    public static int getAppVersionCode() {
        // Uses UNINITIALIZED rather than null as the unfetched marker, so a fetched -1 cannot be
        // told apart and triggers a fresh lookup next time.
        if (sAppInfo.versionCode == UNINITIALIZED) {
            sAppInfo.versionCode = DeviceUtil.getAppVersionCode(sApplication);
        }
        return sAppInfo.versionCode;
    }

    /**
     * 获取APP版本号（可显示的）
     */
    public static String getAppVersionName() {
        if (sAppInfo.versionName == null) {
            sAppInfo.versionName = DeviceUtil.getAppVersionName(sApplication);
        }
        return sAppInfo.versionName;
    }

    /**
     * 获取电池剩余电量
     */
    public static int getBatteryLevel() {
        // Not computed on demand; reflects the last battery broadcast and is -1 before the first
        // one.
        return sBatteryLevel;
    }

    /**
     * 获取蜂窝网信息
     */
    public static String getCellLocation() {
        // Not cached, since the location can change between calls.
        return DeviceUtil.getCellLocation(sApplication);
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceId() {
        if (sDeviceInfo.deviceId == null) {
            sDeviceInfo.deviceId = DeviceUtil.getDeviceId(sApplication);
        }
        return sDeviceInfo.deviceId;
    }

    /**
     * 获取硬盘大小
     */
    public static int getDiskSize() {
        if (sDeviceInfo.totalDiskSize == UNINITIALIZED) {
            sDeviceInfo.totalDiskSize = DeviceUtil.getTotalDiskSize();
        }
        return sDeviceInfo.totalDiskSize;
    }

    /**
     * 获取IMEI
     */
    public static String getImei() {
        if (sDeviceInfo.imei == null) {
            sDeviceInfo.imei = DeviceUtil.getDeviceIMEI(sApplication);
        }
        return sDeviceInfo.imei;
    }

    /**
     * 获取IMSI
     */
    public static String getImsi() {
        if (sDeviceInfo.imsi == null) {
            sDeviceInfo.imsi = DeviceUtil.getDeviceIMSI(sApplication);
        }
        return sDeviceInfo.imsi;
    }

    /**
     * 获取IP地址
     */
    public static String getIpAddress() {
        // Fetched on every call because the address changes with the active network.
        return DeviceUtil.getLocalIpAddress(sApplication);
    }

    /**
     * 获取Mac地址
     */
    public static String getMacAddress() {
        if (sDeviceInfo.macAddress == null) {
            sDeviceInfo.macAddress = DeviceUtil.getMacAddress(sApplication);
        }
        return sDeviceInfo.macAddress;
    }

    /**
     * 获取手机制造商
     */
    public static String getManufacturer() {
        if (sDeviceInfo.manufacturer == null) {
            sDeviceInfo.manufacturer = DeviceUtil.getManufacturer();
        }
        return sDeviceInfo.manufacturer;
    }

    /**
     * 获取内存大小
     */
    public static int getMemorySize() {
        if (sDeviceInfo.totalMemorySize == UNINITIALIZED) {
            sDeviceInfo.totalMemorySize = DeviceUtil.getTotalMemory();
        }
        return sDeviceInfo.totalMemorySize;
    }

    /**
     * 获取商户编号（大写）
     */
    public static String getMerchant() {
        // Not cached: normalized on each read from the value set by setMerchant. Null becomes an
        // empty string, and case conversion uses the default locale, so "ab12" returns "AB12".
        String merchant = sAppInfo.merchant;
        if (merchant == null) merchant = "";
        return merchant.toUpperCase();
    }

    /**
     * 获取网络类型
     */
    public static String getNetType() {
        return DeviceUtil.getNetType(sApplication);
    }

    /**
     * 网络流量
     */
    public static int getNetworkTraffic() {
        // Adds received and sent bytes for this app's UID since boot and divides by 1024, giving
        // whole kilobytes; 3,145,728 bytes yields 3072. Integer division truncates, and the int
        // cast wraps if the total passes about 2 TB.
        return (int) ((TrafficStats.getUidRxBytes(Process.myUid())
                + TrafficStats.getUidTxBytes(Process.myUid()))
                / 1024L);
    }

    /**
     * 获取OS类型
     */
    public static String getOsType() {
        if (sDeviceInfo.osType == null) {
            sDeviceInfo.osType = DeviceUtil.getPlatform();
        }
        return sDeviceInfo.osType;
    }

    /**
     * 获取OS版本号
     */
    public static String getOsVersion() {
        if (sDeviceInfo.osVersion == null) {
            sDeviceInfo.osVersion = DeviceUtil.getOsVersion();
        }
        return sDeviceInfo.osVersion;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        if (sDeviceInfo.phoneModel == null) {
            sDeviceInfo.phoneModel = DeviceUtil.getDeviceModel();
        }
        return sDeviceInfo.phoneModel;
    }

    /**
     * 获取本机号码
     */
    public static String getPhoneNo() {
        if (sDeviceInfo.phoneNo == null) {
            sDeviceInfo.phoneNo = DeviceUtil.getPhoneNo(sApplication);
        }
        return sDeviceInfo.phoneNo;
    }

    /**
     * 获取ROM名字
     */
    public static String getRomDisplayName() {
        if (sDeviceInfo.romDisplayName == null) {
            sDeviceInfo.romDisplayName = DeviceUtil.getRomDisplayName();
        }
        return sDeviceInfo.romDisplayName;
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight() {
        if (sDeviceInfo.screenHeight == UNINITIALIZED) {
            sDeviceInfo.screenHeight = DeviceUtil.getScreenHeight(sApplication);
        }
        return sDeviceInfo.screenHeight;
    }

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth() {
        if (sDeviceInfo.screenWidth == UNINITIALIZED) {
            sDeviceInfo.screenWidth = DeviceUtil.getScreenWidth(sApplication);
        }
        return sDeviceInfo.screenWidth;
    }

    /**
     * 获取硬件序列号
     */
    public static String getSerial() {
        if (sDeviceInfo.serial == null) {
            sDeviceInfo.serial = DeviceUtil.getSerialNo();
        }
        return sDeviceInfo.serial;
    }

    /**
     * 判断手机是否有SIM卡
     */
    public static boolean hasSim() {
        if (sDeviceInfo.hasSim == UNINITIALIZED) {
            // Stored as RESULT_TRUE or RESULT_FALSE so the check runs once; the boolean is rebuilt
            // from the int on every return.
            sDeviceInfo.hasSim = DeviceUtil.hasSim(sApplication) ? RESULT_TRUE : RESULT_FALSE;
        }
        return sDeviceInfo.hasSim == RESULT_TRUE;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Fresh records discard any cached values; calling init again also registers another
        // battery receiver.
        sAppInfo = new AppInfo();
        sDeviceInfo = new DeviceInfo();
        // Keeps the application context rather than the caller's, since it is held in a static
        // field for the life of the process.
        sApplication = context.getApplicationContext();
        registerBatteryReceiver();
    }

    /**
     * 是否为调试状态
     */
    public static boolean isDebug() {
        // Reads the manifest debuggable flag of the running app, not whether a debugger is
        // attached.
        return (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 是否模拟方式
     */
    public static boolean isEmulator() {
        if (sDeviceInfo.isEmulator == UNINITIALIZED) {
            sDeviceInfo.isEmulator = DeviceUtil.isEmulator(sApplication) ? RESULT_TRUE : RESULT_FALSE;
        }
        return sDeviceInfo.isEmulator == RESULT_TRUE;
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected() {
        // Queried on every call because connectivity changes at runtime.
        return DeviceUtil.isNetworkConnected(sApplication);
    }

    /**
     * 注册电池状态监听
     */
    public static void registerBatteryReceiver() {
        // Get info about the battery
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent) {
                // Scale defaults to 100 when absent, so a missing level reads as 0 percent; level
                // 45 on scale 50 gives 90.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                sBatteryLevel = (int) (level * 100.0f / scale);
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current state and
        // fills sBatteryLevel without waiting for a change.
        sApplication.registerReceiver(batteryReceiver, filter);
    }

    public static void setMerchant(String merchant) {
        // Stored as given; getMerchant applies null handling and upper-casing on read.
        sAppInfo.merchant = merchant;
    }

}
