/*
 * Classifies the active network in two steps: the connection type picks Wi-Fi, Ethernet or other
 * directly, and only a mobile connection goes on to its radio subtype, which is mapped to a
 * generation label.
 */
package cn.com.cyvonex.lightning.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's current network, as one of NetworkType's kinds. */
public class NetworkUtils {

    /**
     * NetworkInfo and its type and subtype calls are deprecated, so the warning is suppressed for
     * this method.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled like no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting or disconnected also counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            // Only mobile connections leave this switch; their generation is decided by the
            // subtype below.
            case ConnectivityManager.TYPE_MOBILE:
                break;
            // Any other connection type, such as Bluetooth or VPN, is reported as unknown.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN (calls carried over Wi-Fi) is grouped with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.NETWORK_UNKNOWN;
            // Every mobile subtype not listed, for example UMTS or HSPA, and any newer subtype, is
            // reported as 3G.
            default:
                return NetworkType.NETWORK_3G;
        }
    }
}
