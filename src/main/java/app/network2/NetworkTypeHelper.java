/*
 * Classifies the current connection into a two-element string array. It checks the network-state
 * permission first, then Wi-Fi, then mobile. The boolean helpers compare the first element against
 * the codes it produces.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkTypeHelper {

    public static String[] getNetworkTypeInfo(Context mContext) {
        // Index 0 holds "2" for Wi-Fi, "1" for mobile, or "Unknown"; index 1 holds the mobile
        // subtype name only when mobile is chosen, and "Unknown" otherwise.
        String[] strArr = new String[2];
        strArr[0] = "Unknown";
        strArr[1] = "Unknown";
        // A result of 0 means the permission is granted; without it no system query is made and
        // both slots stay "Unknown".
        if (mContext.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", mContext.getPackageName()) == 0) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null) {
                strArr[0] = "Unknown";
            } else {
                boolean isWifi = false;
                // Type 1 is Wi-Fi, and a connected Wi-Fi network wins even when mobile data is
                // also connected.
                NetworkInfo mWifiNetworkInfo = mConnectivityManager.getNetworkInfo(1);
                if (mWifiNetworkInfo != null) {
                    State wifiState = mWifiNetworkInfo.getState();
                    if (wifiState != null && wifiState == State.CONNECTED) {
                        isWifi = true;
                    }
                }
                if (isWifi) {
                    strArr[0] = "2";
                } else {
                    // Type 0 is mobile; the isWifi flag is reused here to mean that the mobile
                    // network is connected.
                    NetworkInfo mMNetworkInfo = mConnectivityManager.getNetworkInfo(0);
                    if (mMNetworkInfo != null) {
                        State mobileState = mMNetworkInfo.getState();
                        if (mobileState != null && mobileState == State.CONNECTED) {
                            isWifi = true;
                        }
                    }
                    if (isWifi) {
                        strArr[0] = "1";
                        strArr[1] = mMNetworkInfo.getSubtypeName();
                    } else {
                        strArr[0] = "Unknown";
                    }
                }
            }
        } else {
            strArr[0] = "Unknown";
        }
        return strArr;
    }

    public static boolean isNetworkConnected(Context context) {
        // Each call re-queries the system, so this method may query it twice.
        return "1".equals(getNetworkTypeInfo(context)[0]) || "2".equals(getNetworkTypeInfo(context)[0]);
    }

    public static boolean isMobileNetwork(Context context) {
        return "1".equals(getNetworkTypeInfo(context)[0]);
    }

    public static boolean isWifi(Context context) {
        return "2".equals(getNetworkTypeInfo(context)[0]);
    }
}
