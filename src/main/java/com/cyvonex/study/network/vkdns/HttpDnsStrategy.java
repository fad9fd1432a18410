/*
 * Decides for each host whether HTTP DNS applies, and resolves it to one or several IPs.
 */
package com.cyvonex.study.network.vkdns;

public interface HttpDnsStrategy {
    boolean shouldUseHttpDns(String host);

    String getIpByHost(String host);

    String[] getIpsByHost(String host);
}
