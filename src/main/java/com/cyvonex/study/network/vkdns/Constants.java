/*
 * Holds a log tag and a format string that takes host first, then ip.
 */
package com.cyvonex.study.network.vkdns;

public class Constants {
    public static final String TAG = "httpdns";
    public static final String HTTPDNS_RESULT_FORMAT = "result : host->%s;ip->%s";
}
