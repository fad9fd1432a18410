/*
 * Implements HttpDnsMonitor with a parse-end callback that does nothing.
 */
package com.cyvonex.study.network.vkdns;

public final class DefaultDnsMonitor implements HttpDnsMonitor {
    public DefaultDnsMonitor() {
    }

    @Override
    public void onHttpDnsParseEnd(String host, String ip) {
    }
}
