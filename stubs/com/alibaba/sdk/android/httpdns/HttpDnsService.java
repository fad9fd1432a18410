package com.alibaba.sdk.android.httpdns;

/**
 * Stand-in for the Aliyun HttpDNS SDK's service interface (not served by any registry): the one member
 * the app calls. getIpByHostAsync gives a resolved IP for host, or null while none is known yet.
 */
public interface HttpDnsService {
    String getIpByHostAsync(String host);
}
