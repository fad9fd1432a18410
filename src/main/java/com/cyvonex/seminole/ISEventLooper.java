/*
 * Works with ISAsyncWorker: the engine hands tasks to post, and the looper decides on which thread
 * and when each task's execute runs. A CppProxy passes each task, still a Java object, to a native
 * looper through JNI.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the engine's tasks on a thread of the app's choosing. Implement it in Java, or use
 * CppProxy to route each call to a native looper.
 */
public abstract class ISEventLooper {
    /**
     * @param task the task to run
     */
    public abstract void post(ISAsyncWorker task);

    /**
     * Wraps one native event looper. The constructor rejects a zero nativeRef, so every proxy
     * refers to a native object.
     */
    public static final class CppProxy extends ISEventLooper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first destroy or finalize call, whichever comes first, releases the native
            // looper.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void post(ISAsyncWorker task) {
            // Returns once the native call returns; whether the task has run by then is up to the
            // native looper.
            native_post(this.nativeRef, task);
        }

        private native void native_post(long _nativeRef, ISAsyncWorker task);
    }
}
