/*
 * Static helpers: one reports whether the JVM proxy system properties are set, the other formats
 * an IP array for logging.
 */
package com.cyvonex.study.network.vkdns;

import android.content.Context;

public class Utils {
    public Utils() {
    }

    public static boolean detectIfProxyExist(Context context) {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port becomes -1, while a port that is not a number makes parseInt throw
        // NumberFormatException; a proxy is reported only when both host and port are set.
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        return host != null && port != -1;
    }

    public static String stringArrayToString(String[] ipList) {
        if (ipList != null && ipList.length != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            String[] ips = ipList;
            int length = ipList.length;

            for(int index = 0; index < length; ++index) {
                String ip = ips[index];
                // Each entry gets three trailing spaces, so {"a","b"} gives "[a   b   ]"; a null
                // or empty array gives "[]".
                stringBuilder.append(ip).append("   ");
            }

            stringBuilder.append("]");
            return stringBuilder.toString();
        } else {
            return "[]";
        }
    }
}
