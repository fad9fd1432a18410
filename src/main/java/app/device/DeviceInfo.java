/*
 * Gathers a snapshot of OS, display, network, carrier and environment details into a map keyed by
 * short codes. getDeviceInfo switches to the application context and calls the other public
 * helpers, each of which can also be used on its own. Nothing is cached, so each call re-queries
 * the system services and the session.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.PermissionChecker;

import java.util.HashMap;
import java.util.Map;

import app.session.SessionHolder;

/**
 * Android 设备详细信息
 */
public class DeviceInfo {

    /**
     * 获取 android 设备型号、系统版本、手机厂商、屏幕高宽、屏幕密度、网络信息、应用包名、运营商、是否平板、环境类型
     */
    public static Map<String, Object> getDeviceInfo(Context context) {
        // The application context is used for every lookup, so the results do not depend on which
        // activity the caller passes in.
        Context applicationContext = context.getApplicationContext();
        Map<String, Object> deviceInfoMap = new HashMap<>();
        //操作系统版本
        String osv = Build.VERSION.RELEASE;
        //操作系统版本号
        String ovc = String.valueOf(Build.VERSION.SDK_INT);

        //手机型号
        String mod = Build.MODEL;
        //手机厂商
        String man = Build.MANUFACTURER;
        //屏幕像素分辨率（高_宽）
        DisplayMetrics dm = applicationContext.getResources().getDisplayMetrics();
        // Height comes first, then width, joined by an underscore; a 2400 by 1080 portrait screen
        // gives 2400_1080. The values follow the current orientation.
        String dis = dm.heightPixels + "_" + dm.widthPixels;
        //像素比
        String den = String.valueOf(dm.density);
        //网络状态
        String net = getNetworkType(applicationContext);

        //应用包名
        String aid = applicationContext.getPackageName();
        //运营商名称
        String apn = getCarrierName(applicationContext);

        // os is a fixed one-letter code; ovn holds the release string and ovc holds the API level
        // as text.
        deviceInfoMap.put("os", "a");
        deviceInfoMap.put("ovn", osv);
        deviceInfoMap.put("ovc", ovc);
        deviceInfoMap.put("mod", mod);
        deviceInfoMap.put("man", man);
        deviceInfoMap.put("dis", dis);
        deviceInfoMap.put("den", den);
        deviceInfoMap.put("net", net);
        deviceInfoMap.put("aid", aid);
        deviceInfoMap.put("apn", apn);
        // isPad is stored as a Boolean and evm as an Integer, so consumers of the map receive
        // mixed value types.
        deviceInfoMap.put("isPad", isPad(applicationContext));
        deviceInfoMap.put("evm", getEnvType(applicationContext));

        return deviceInfoMap;
    }

    /**
     * 获取运营商名称
     */
    public static String getCarrierName(Context context) {
        // The name starts empty, and each later source is tried only while the name is still
        // empty: network operator, then SIM operator, then IMSI prefix.
        String carrierName = "";
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null) {
            // CDMA phones skip the network operator name and go straight to the SIM and IMSI
            // fallbacks.
            carrierName = telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA ? "" : telMgr.getNetworkOperatorName();
            if (TextUtils.isEmpty(carrierName) && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                carrierName = telMgr.getSimOperatorName();
            }
            // The IMSI fallback runs only when READ_PHONE_STATE is granted; if getSubscriberId
            // throws, imsi stays null and the name stays empty.
            if (TextUtils.isEmpty(carrierName) && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imsi = null;
                try {
                    imsi = telMgr.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (imsi != null) {
                    // Only the first five IMSI digits, the country and network code, are compared;
                    // an unmatched prefix keeps the empty name.
                    if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                        //中国移动
                        carrierName = "中国移动";
                    } else if (imsi.startsWith("46001")) {
                        //中国联通
                        carrierName = "中国联通";
                    } else if (imsi.startsWith("46003")) {
                        //中国电信
                        carrierName = "中国电信";
                    }
                }

            }
        }
        return carrierName;
    }

    public static String getNetworkType(Context context) {
        // Returns an empty string when there is no connectivity service or active network, 0 for
        // Wi-Fi, and otherwise the numeric subtype as text, such as 13 for an LTE mobile
        // connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            } else {
                int networkType = networkInfo.getType();
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    return "0";
                } else {
                    return String.valueOf(networkInfo.getSubtype());
                }
            }
        }
    }

    /**
     * Masks out the screen size bits and treats large and xlarge layouts as tablets; small and
     * normal layouts give false.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getEnvType(Context context) {
        // The session token is compared with two literal labels: stage gives 1, pre gives 2, and
        // any other value, including null, gives 3.
        if (TextUtils.equals(SessionHolder.getInstance(context).getToken(),"stage")) {
            return 1;
        } else if (TextUtils.equals(SessionHolder.getInstance(context).getToken(),"pre")) {
            return 2;
        } else  {
            return 3;
        }
    }
}
