/*
 * Declares a callback with two events, each carrying a uid, an int type and a string. The nested
 * CppProxy passes both events to native methods along with its stored handle. It frees that handle
 * through destroy, which finalize also calls.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISSignalObserver {
    public abstract void onSignalState(String uid, int type, String wbc);

    public abstract void onRemoteAppData(String uid, int type, String wbc);

    public static final class CppProxy extends ISSignalObserver
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused here, so every proxy that exists holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy()
        {
            // getAndSet returns the old flag, so only the first call, from destroy or finalize,
            // reaches nativeDestroy; later calls do nothing.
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
        public void onSignalState(String uid, int type, String wbc)
        {
            native_onSignalState(this.nativeRef, uid, type, wbc);
        }
        private native void native_onSignalState(long _nativeRef, String uid, int type, String wbc);

        @Override
        public void onRemoteAppData(String uid, int type, String wbc)
        {
            native_onRemoteAppData(this.nativeRef, uid, type, wbc);
        }
        private native void native_onRemoteAppData(long _nativeRef, String uid, int type, String wbc);
    }
}
