/*
 * Entry point to the native diagnostics: createHawkApi is implemented in native code, and getNdt
 * returns the Ndt that runs DNS and ping requests. CppProxy forwards getNdt through the native
 * handle it holds.
 */
package com.cyvonex.hawk;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HawkApi {
    public abstract Ndt getNdt();

    public static native HawkApi createHawkApi();

    public static final class CppProxy extends HawkApi
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet lets only the first of destroy and finalize, called from any thread, free
            // the native handle.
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
        public Ndt getNdt()
        {
            return native_getNdt(this.nativeRef);
        }
        private native Ndt native_getNdt(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
