/*
 * Static helpers that read the active network from ConnectivityManager and classify it.
 * getActiveNetworkInfo is the shared entry point, and it returns null on a missing service or any
 * exception. Every other context-based helper treats null as no network. getNetworkState builds
 * the same NetStatus as NetMonitor.checkNetworkState and is what NetObservable pushes to a newly
 * added observer.
 */
package com.cyvonex.app.lib.hybrid.networkobserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Network {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService can return null, in which case networkInfo stays null.
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
        }
        return networkInfo;
    }

    public static NetObserver.NetStatus getNetworkState(Context context) {
        NetworkInfo activeNetworkInfo = Network.getActiveNetworkInfo(context);
        // Connected requires a network that is both non-null and available. Wifi is true only for
        // TYPE_WIFI, so a mobile network gives true, false and a MOBILE-family type.
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isAvailable()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return new NetObserver.NetStatus(true, true, Network.getDetailedNetworkType(context));
                } else {
                    return new NetObserver.NetStatus(true, false, Network.getDetailedNetworkType(context));
                }
            } else {
                return new NetObserver.NetStatus(false, false, Network.getDetailedNetworkType(context));
            }
        }
        return new NetObserver.NetStatus(false, false, Network.getDetailedNetworkType(context));
    }

    /**
     * 获取本机ip
     */
    public static String getLocalIpAddress() {
        // Returned when no interface has a non-loopback IPv4 address or enumeration throws
        // SocketException.
        String ipAddress = "0.0.0.0";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first match in enumeration order, so with several interfaces the
                    // result depends on the order the system lists them. IPv6 addresses are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return ipAddress;
    }

    /**
     * 获取详细的网络类型
     */
    public static Type getDetailedNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only mobile networks are split by subtype. For example, NETWORK_TYPE_LTE maps to
        // MOBILE4G, while an unlisted subtype such as NETWORK_TYPE_HSPA falls to plain MOBILE.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = info.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return Type.MOBILE2G;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return Type.MOBILE3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return Type.MOBILE4G;
                default:
                    return Type.MOBILE;
            }
        } else if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Type.WIFI;
        } else {
            // No active network, or a type other than mobile or wifi, gives UNKNOWN.
            return Type.UNKNOWN;
        }
    }

    /**
     * Returns null, not an empty string, when no active network is found, and getTypeName does the
     * same.
     */
    public static String getSubtypeName(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null ? networkInfo.getSubtypeName() : null;
    }

    /**
     * Coarser than getDetailedNetworkType because mobile subtypes are not examined.
     */
    public static Type getSimpleNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return Type.MOBILE;
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return Type.WIFI;
            }
        }
        return Type.UNKNOWN;
    }

    public static String getTypeName(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null ? networkInfo.getTypeName() : null;
    }

    /**
     * Available and connected come from different NetworkInfo checks, so this helper and
     * isNetworkConnected can disagree for the same network.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * MOBILE is both the getSimpleNetworkType result for any mobile network and the fallback for
     * unlisted mobile subtypes in getDetailedNetworkType.
     */
    public enum Type {
        UNKNOWN,
        WIFI,
        MOBILE,
        MOBILE2G,
        MOBILE3G,
        MOBILE4G,
    }
}
