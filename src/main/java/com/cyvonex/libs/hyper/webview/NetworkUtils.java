/*
 * Reads the active network from ConnectivityManager and reduces it to one of three states.
 * getNetState does the work, getNetworkState returns the same value, and getNetType maps it to
 * text.
 */
package com.cyvonex.libs.hyper.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network as the hybrid pages see it: getNetType gives "wifi", "mobile" or "none"; getNetState and
 * getNetworkState give 1 for Wi-Fi, 2 for mobile data, 0 for none.
 */
public class NetworkUtils {

    /**
     * Returns null for a null context or when the connectivity service is unavailable. The
     * application context is used, so a passed Activity is not the one queried.
     */
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static int getNetState(Context context) {
        NetworkInfo info = active(context);
        // An active but unconnected network counts the same as no network: 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as 2, the mobile
        // value.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getNetworkState(Context context) {
        return getNetState(context);
    }

    public static String getNetType(Context context) {
        // Maps 1 to "wifi" and 2 to "mobile"; 0 falls to the default "none".
        switch (getNetState(context)) {
            case 1:
                return "wifi";
            case 2:
                return "mobile";
            default:
                return "none";
        }
    }
}
