/*
 * A unit of work with one execute method, handed to IEventLoop.post; the CppProxy form runs a
 * native task when execute is called.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAsyncTask {

    public abstract void execute();

    /**
     * execute forwards to native_execute with the handle on every call; destroy releases the
     * native task at most once.
     */
    public static final class CppProxy extends IAsyncTask {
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

        public void execute() {
            native_execute(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_execute(long _nativeRef);
    }
}
