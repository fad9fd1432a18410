/*
 * Callback contract that decides, for each host name, whether HTTP DNS is used.
 */
package com.cyvonex.study.network.vkdns;

/**
 * 需要处理的host
 */

public interface HostIntercept {
    boolean shouldUseHttpDns(String host);
}
