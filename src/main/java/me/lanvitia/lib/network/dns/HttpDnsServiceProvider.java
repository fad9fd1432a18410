/*
 * Keeps static state shared by all callers: the supported hosts, the cache of resolved addresses,
 * the one-time degradation set and the monitor. init() cuts each given url or host down to a bare
 * host name, registers it and queues a lookup on one background thread. The service object answers
 * only for registered hosts, returning the cached address or null and queuing another lookup on a
 * miss. The degradation set is only stored and queried here; other code adds, tests and removes
 * its hosts.
 */
package me.lanvitia.lib.network.dns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the app's HTTP DNS service: for the hosts given to init() it resolves in the background and
 * keeps the address, so getIpByHostAsync answers from the cache (null until the first lookup ended).
 * Hosts marked for one-time degradation skip it once (see OkHttpDns). Each lookup is reported to the
 * DnsMonitor.
 */
public class HttpDnsServiceProvider {

    private static final Set<String> onceDegradationHosts = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Written on the executor thread and read on callers' threads through getIpByHostAsync, hence
     * a concurrent map.
     */
    private static final Map<String, String> resolved = new ConcurrentHashMap<>();
    /**
     * A list, so contains is a linear scan. Duplicates are kept out only by init's own check.
     */
    private static final List<String> supportedHosts = Collections.synchronizedList(new ArrayList<>());
    /**
     * One thread, so lookups run one at a time in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile DnsMonitor monitor;
    private static volatile boolean initialized;

    private static final HttpDnsService service = new HttpDnsService() {
        @Override
        public String getIpByHostAsync(String host) {
            // Hosts not registered through init are never looked up here and always get null.
            if (host == null || !supportedHosts.contains(host)) {
                return null;
            }
            String ip = resolved.get(host);
            // On a miss the caller gets null now and a lookup is queued. Each further miss before
            // it ends queues another lookup for the same host.
            if (ip == null) {
                resolve(host);
            }
            return ip;
        }
    };

    public static void init(Context context, DnsMonitor dnsMonitor, ArrayList<String> hosts) {
        monitor = dnsMonitor;
        // A null list only sets the monitor and marks the provider initialised.
        if (hosts != null) {
            for (String host : hosts) {
                String hostName = hostOf(host);
                if (hostName != null && !supportedHosts.contains(hostName)) {
                    supportedHosts.add(hostName);
                    resolve(hostName);
                }
            }
        }
        // Set once the lookups are queued, not once they finish, so isInitialized can be true
        // while the cache is still empty.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static HttpDnsService getHttpDnsService() {
        return service;
    }

    /**
     * Null hosts are ignored by all three degradation methods.
     */
    public static void addOnceDegradationHost(String host) {
        if (host != null) {
            onceDegradationHosts.add(host);
        }
    }

    public static boolean containOnceDegradationHost(String host) {
        return host != null && onceDegradationHosts.contains(host);
    }

    public static void removeOnceDegradationHost(String host) {
        if (host != null) {
            onceDegradationHosts.remove(host);
        }
    }

    /** "https://a.b/c" and "a.b" both give "a.b". */
    private static String hostOf(String value) {
        // init skips the null returned here.
        if (value == null || value.isEmpty()) {
            return null;
        }
        int scheme = value.indexOf("://");
        String rest = scheme >= 0 ? value.substring(scheme + 3) : value;
        int end = rest.length();
        for (char c : new char[]{'/', ':', '?'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return rest.substring(0, end);
    }

    private static void resolve(final String host) {
        executor.execute(() -> {
            DnsParseResult result = new DnsParseResult();
            result.host = host;
            result.useHttpDns = true;
            try {
                // Only the returned address's text form is cached, and it replaces any earlier
                // entry for the host.
                InetAddress address = InetAddress.getByName(host);
                resolved.put(host, address.getHostAddress());
                result.successByHttpDns = true;
            } catch (Exception e) {
                // A failed lookup leaves the cache unchanged, sets useLocalDns and leaves
                // successByHttpDns false.
                result.useLocalDns = true;
            }
            // The monitor is read into a local once, so a concurrent init cannot swap it between
            // the null check and the call.
            DnsMonitor dnsMonitor = monitor;
            if (dnsMonitor != null) {
                dnsMonitor.onParseEnd(result);
            }
        });
    }
}
