/*
 * Resolves hostnames for OkHttp by first asking the HttpDNS service from HttpDnsServiceProvider
 * for an IP through its async lookup. When no IP comes back, it falls back to the system resolver.
 */
package me.lanvitia.lib.network.dns;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDnsService;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * OkHttp DNS resolver backed by HttpDNS, falling back to the system resolver.
 */
public class OkHttpDns implements Dns {

    private HttpDnsService mHttpDnsService;

    public OkHttpDns() {
        mHttpDnsService = HttpDnsServiceProvider.getHttpDnsService();
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        String ip = mHttpDnsService.getIpByHostAsync(host);
        // A host marked for one-time degradation skips the HttpDNS result for this call only,
        // because the mark is removed and the next lookup of that host uses HttpDNS again.
        if (HttpDnsServiceProvider.containOnceDegradationHost(host)) {
            ip = null;
            HttpDnsServiceProvider.removeOnceDegradationHost(host);
            Log.e("httpdns", "降级");
        }
        List<InetAddress> inetAddresses = null;
        if (!TextUtils.isEmpty(ip)) {
            // Passing a literal IP to getAllByName needs no name lookup, and the list holds that
            // single address.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            Log.e("httpdns", "httpdns 解析" + host + inetAddresses.get(0).toString());
        } else {
            inetAddresses = Dns.SYSTEM.lookup(host);
        }
        return inetAddresses;
    }

}
