/*
 * Callback contract that is given the host and ip when an HTTP DNS parse ends.
 */
package com.cyvonex.study.network.vkdns;

/**
 * http 监听
 */

public interface HttpDnsMonitor {
    void onHttpDnsParseEnd(String host, String ip);
}
