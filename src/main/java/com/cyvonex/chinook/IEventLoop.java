/*
 * Abstract event loop that accepts IAsyncTask objects through post. ChinookApi.createChinookApi
 * takes one, and the proxy form forwards each posted task to a native loop.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEventLoop {

    /**
     * The single operation; the task is passed on as given, and when execute runs is decided by
     * the implementation.
     */
    public abstract void post(IAsyncTask task);

    public static final class CppProxy extends IEventLoop {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        public void post(IAsyncTask task) {
            native_post(this.nativeRef, task);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_post(long _nativeRef, IAsyncTask task);
    }
}
