/*
 * Keeps the proxy passed at init; getProxyData falls back to the shared default whenever the
 * stored proxy is null, so callers never get null.
 */
package app.aichat.init;

import com.cyvonex.aichat.base.init.IProxyData;

/**
 * 代理适配
 */
public class ProxyHolder {
    public static IProxyData proxyData;

    public static final DefaultProxyData defaultProxy = new DefaultProxyData();

    public synchronized static IProxyData getProxyData() {
        return proxyData == null ? defaultProxy : proxyData;
    }

    public static void setProxyData(IProxyData proxyData) {
        ProxyHolder.proxyData = proxyData;
    }
}
