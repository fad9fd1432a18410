/*
 * Static checks on the active network through ConnectivityManager. getNetType maps it to a code,
 * isMobileNet tests only its type, and isNetWorkAvailable requires it to be both connected and
 * available. getNetType combines its own lookup with isNetWorkAvailable, which fetches the network
 * info a second time.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusUtils {

    /**
     * Public static mutable flag shared across the process, false by default; none of these
     * methods read it.
     */
    public static boolean isAllowMobile = false;
    /**
     * check the network is mobile or another type
     *
     * @param context context
     * @return int :   -1 no active network  0 is not available  1 is mobile  2 is other
     */
    public static int getNetType(Context context) {
        // Unlike isNetWorkAvailable, a null context here throws instead of returning a value.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return -1;
        }
        // Examples: a connected mobile network gives 1, connected Wi-Fi gives 2, and an active
        // network that is not connected gives 0.
        if (isNetWorkAvailable(context)) {
            return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
        }
        return 0;
    }

    /**
     * check the active network is mobile
     *
     * @param context context
     */
    public static boolean isMobileNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                // Connection state is not checked, so an active mobile network that is
                // disconnected still returns true.
                return info.getType() == ConnectivityManager.TYPE_MOBILE;
            }
        }
        return false;
    }

    public static boolean isNetWorkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                // Both checks must pass; a network that is connected but not available returns
                // false.
                if ((networkinfo != null) && (networkinfo.isConnected())) {
                    return networkinfo.isAvailable();
                }
            }
        }
        return false;
    }
}
