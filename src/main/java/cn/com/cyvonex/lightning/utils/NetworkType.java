/*
 * String constants for the network kinds, used as the return values of NetworkUtils.getNetworkType
 * and compared by callers.
 */
package cn.com.cyvonex.lightning.utils;

/** The kinds of network NetworkUtils.getNetworkType tells apart. */
public class NetworkType {
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_ETHERNET = "ETHERNET";
    public static final String NETWORK_UNKNOWN = "UNKNOWN";
    /**
     * Means no connected network at all, unlike UNKNOWN, which is a connection of an unrecognised
     * kind.
     */
    public static final String NETWORK_NO = "NO";
}
