/*
 * Logging sink with one method per level, error through verbose, each taking a key and a message,
 * plus sc with the same shape and sc1 with a message only. ChinookApi.createChinookApi takes an
 * ILog, and the CppProxy form sends each call to a native logger through its handle.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILog {
    public abstract void error(String key, String log);

    public abstract void warn(String key, String log);

    public abstract void info(String key, String log);

    public abstract void debug(String key, String log);

    public abstract void verbose(String key, String log);

    public abstract void sc(String key, String log);

    /**
     * Unlike every other method here, takes no key.
     */
    public abstract void sc1(String log);

    /**
     * Keeps a non-zero native handle and a destroyed flag; every logging method is a direct
     * forward with the handle first.
     */
    public static final class CppProxy extends ILog {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet(true) returns the old flag, so a second destroy, or the finalize call after an
         * explicit destroy, skips nativeDestroy.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        public void error(String key, String log) {
            native_error(this.nativeRef, key, log);
        }

        public void warn(String key, String log) {
            native_warn(this.nativeRef, key, log);
        }

        public void info(String key, String log) {
            native_info(this.nativeRef, key, log);
        }

        public void debug(String key, String log) {
            native_debug(this.nativeRef, key, log);
        }

        public void verbose(String key, String log) {
            native_verbose(this.nativeRef, key, log);
        }

        public void sc(String key, String log) {
            native_sc(this.nativeRef, key, log);
        }

        /**
         * Forwards only the message, matching the key-less native_sc1 signature.
         */
        public void sc1(String log) {
            native_sc1(this.nativeRef, log);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_error(long _nativeRef, String key, String log);
        private native void native_warn(long _nativeRef, String key, String log);
        private native void native_info(long _nativeRef, String key, String log);
        private native void native_debug(long _nativeRef, String key, String log);
        private native void native_verbose(long _nativeRef, String key, String log);
        private native void native_sc(long _nativeRef, String key, String log);
        private native void native_sc1(long _nativeRef, String log);
    }
}
