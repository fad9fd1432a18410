/*
 * Answers the native methods of HawkApi, its CppProxy and Ndt's CppProxy with Robolectric shadows,
 * doing the network checks in plain Java. createHawkApi builds a proxy with ref 1, and getNdt
 * builds an Ndt proxy with the same ref; both hold no state, so destroy does nothing. dns resolves
 * on a worker thread, bounded by the timeout. ping times TCP connects in sequence and builds a
 * PingRsp with per-probe detail, loss ratio and min, max and average round trip.
 */
package com.cyvonex.hawk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for libvk_hawk (the network check's native engine), which is not to be had. The app's
 * HawkApi and Ndt keep their native methods; these shadows answer them (registered in
 * robolectric.properties, where ConnectionUtils, which loads the library, runs instrumented so
 * that its System.loadLibrary loads nothing). The checks are done in Java: dns looks the host up
 * with the host's resolver (the server asked for is not chosen: Java's resolver can't); ping, with
 * no ICMP on the host, times TCP connects to dest ("host" or "host:port"; without a port, the port
 * of the app's server setting app.env.host, the stand-in server on loopback).
 */
public final class HawkStandIn {

    private HawkStandIn() {
    }

    /**
     * The proxy classes are built through their long constructor, made accessible by reflection; a
     * failure becomes an IllegalStateException.
     */
    private static <T> T proxy(Class<T> type, long ref) {
        try {
            Constructor<T> c = type.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(ref);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(value = HawkApi.class, isInAndroidSdk = false)
    public static class Api {
        @Implementation
        protected static HawkApi createHawkApi() {
            return proxy(HawkApi.CppProxy.class, 1L);
        }
    }

    @Implements(className = "com.cyvonex.hawk.HawkApi$CppProxy", isInAndroidSdk = false)
    public static class ApiProxy {
        @Implementation
        protected Ndt native_getNdt(long ref) {
            return proxy(Ndt.CppProxy.class, ref);
        }

        /**
         * There is no native object behind the ref, so there is nothing to free.
         */
        @Implementation
        protected void nativeDestroy(long ref) {
        }
    }

    @Implements(className = "com.cyvonex.hawk.Ndt$CppProxy", isInAndroidSdk = false)
    public static class NdtProxy {
        @Implementation
        protected DnsRsp native_dns(long ref, final String host, int timeout, String server) {
            ArrayList<String> ips = new ArrayList<>();
            // The lookup runs on its own thread so that the timeout can bound a blocking resolver
            // call.
            ExecutorService lookup = Executors.newSingleThreadExecutor();
            try {
                Future<InetAddress[]> found = lookup.submit(() -> InetAddress.getAllByName(host));
                // A timeout of zero or less becomes 1 ms instead of an unbounded or invalid wait.
                for (InetAddress a : found.get(Math.max(timeout, 1), TimeUnit.MILLISECONDS)) {
                    ips.add(a.getHostAddress());
                }
            } catch (Exception notFound) { // unknown host or no answer in time: no addresses
            } finally {
                // shutdownNow interrupts a lookup that is still blocked after a timeout, so no
                // thread is left running.
                lookup.shutdownNow();
            }
            return new DnsRsp(ips);
        }

        @Implementation
        protected PingRsp native_ping(long ref, int queryCount, int interval, int timeout, String dest,
                                      int packageSize) throws InterruptedException {
            String host = dest;
            int port = -1;
            int colon = dest.lastIndexOf(':');
            // A port is split off only when there is exactly one colon: "localhost:8080" gives
            // host localhost and port 8080, while an address with several colons stays whole as
            // the host.
            if (colon > 0 && dest.indexOf(':') == colon) {
                host = dest.substring(0, colon);
                port = Integer.parseInt(dest.substring(colon + 1));
            }
            if (port < 0) {
                String server = System.getProperty("app.env.host", "");
                // With no port in dest, the port comes from the app.env.host URI; if that property
                // is empty, port 80 is used.
                port = server.isEmpty() ? 80 : URI.create(server).getPort();
            }
            StringBuilder detail = new StringBuilder();
            int lost = 0;
            double min = 0, max = 0, sum = 0;
            for (int seq = 1; seq <= queryCount; seq++) {
                long start = System.nanoTime();
                try (Socket s = new Socket()) {
                    // Each probe opens and closes a fresh socket; only the connect is timed, in
                    // milliseconds.
                    s.connect(new InetSocketAddress(host, port), Math.max(timeout, 1));
                    double rtt = (System.nanoTime() - start) / 1e6;
                    // seq - lost == 1 only on the first successful probe, which sets min; for
                    // example, with probe 1 lost and probe 2 answered, 2 - 1 = 1, so probe 2's
                    // time becomes min.
                    min = seq - lost == 1 ? rtt : Math.min(min, rtt);
                    max = Math.max(max, rtt);
                    sum += rtt;
                    detail.append(String.format(java.util.Locale.US, "seq=%d time=%.3f ms;", seq, rtt));
                } catch (Exception e) {
                    lost++;
                    detail.append("seq=").append(seq).append(" lost;");
                }
                if (seq < queryCount) {
                    // The interval is slept between probes only, not after the last one, and a
                    // negative interval counts as zero.
                    Thread.sleep(Math.max(interval, 0));
                }
            }
            int got = queryCount - lost;
            // Loss is a ratio: 1 lost of 4 gives 0.25. The average divides by answered probes
            // only, and both values are 0 when nothing was sent or answered.
            return new PingRsp(detail.toString(), queryCount == 0 ? 0 : (double) lost / queryCount, min, max,
                    got == 0 ? 0 : sum / got);
        }

        @Implementation
        protected void nativeDestroy(long ref) {
        }
    }
}
