/*
 * Declares the two diagnostics, dns and ping, plus a CppProxy that forwards each call, together
 * with its native handle, to native methods. ConnectionUtils calls these on an I/O thread and
 * reads the returned DnsRsp or PingRsp.
 */
package com.cyvonex.hawk;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Ndt {

    public abstract DnsRsp dns(String host, int timeout, String server);
    public abstract PingRsp ping(int queryCount, int interval, int timeout, String dest, int packageSize);

    public static final class CppProxy extends Ndt
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every forwarding call gets a non-zero
            // handle. The constructor is private, so no Java caller outside this class can build
            // one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the first call frees the native side; later calls, including the one from
            // finalize, do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        @Override
        public void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public DnsRsp dns(String host, int timeout, String server)
        {
            return native_dns(this.nativeRef,host,timeout,server);
        }
        private native DnsRsp native_dns(long _nativeRef, String host, int timeout, String server);

        @Override
        public PingRsp ping(int queryCount, int interval, int timeout, String dest, int packageSize)
        {
            return native_ping(this.nativeRef,queryCount,interval,timeout,dest,packageSize);
        }
        private native PingRsp native_ping(long _nativeRef, int queryCount, int interval, int timeout, String dest, int packageSize);

        private native void nativeDestroy(long nativeRef);
    }
}
