/*
 * Answers questions about the active network and the carrier through the system services of
 * AppConfig's app context. activeInfo() is the shared lookup. It returns null when there is no
 * context, no ConnectivityManager or no active network, and each public method treats that null as
 * offline. The short-named methods only delegate to their get* forms.
 */
package app.common2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The current network, read through the app context held by AppConfig. */
public class NetworkUtil {

    private static NetworkInfo activeInfo() {
        Context context = AppConfig.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        // Connected means a link that can carry data now; isNetworkAvailable below only asks
        // whether the network could be used, so it can be true while this is false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable();
    }

    /** "wifi", "mobile", another type name in lower case, or "none". */
    public static String getNetworkState() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other transports report their framework type name in lower case, so "ETHERNET" becomes
        // "ethernet"; a missing name gives "unknown".
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
    }

    public static String networkState() {
        return getNetworkState();
    }

    public static String getOperatorName() {
        Context context = AppConfig.getAppContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // With no telephony service or no operator name the result is an empty string, never null.
        return name == null ? "" : name;
    }

    public static String operatorName() {
        return getOperatorName();
    }
}
