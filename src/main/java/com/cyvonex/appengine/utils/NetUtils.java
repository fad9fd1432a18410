/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag or a short
 * type name, and reads the operator name from TelephonyManager. Every method treats a null context
 * or a missing system service as no network, giving false, "none" or "".
 */
package com.cyvonex.appengine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The current network. */
public class NetUtils {

    /**
     * Returns null for a null context or an absent service, and callers read null as not
     * connected.
     */
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasNetWorkConection(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", another lower-case type name, or "none". */
    public static String getNetworkState(Context context) {
        NetworkInfo info = active(context);
        // A network that exists but is not connected yet also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other types return the platform's type name in lower case, so "ETHERNET" becomes
        // "ethernet". A null name gives "unknown".
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
    }

    public static String getOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
