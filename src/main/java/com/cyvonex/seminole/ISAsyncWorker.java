/*
 * The engine posts work as ISAsyncWorker objects. An ISEventLooper receives them and calls execute
 * on the thread it chooses, which for a CppProxy runs the native task through JNI. Each proxy
 * holds one native task and releases it once, through destroy or finalization.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One task that the engine hands to ISEventLooper.post. The engine's tasks arrive as CppProxy,
 * whose execute runs the native task.
 */
public abstract class ISAsyncWorker {
    /**
     * Runs the task.
     */
    public abstract void execute();

    /**
     * Wraps one native task. The constructor rejects a zero nativeRef, so every proxy refers to a
     * native object.
     */
    public static final class CppProxy extends ISAsyncWorker {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first call, from any thread, sees false and releases the native task.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void execute() {
            native_execute(this.nativeRef);
        }

        private native void native_execute(long _nativeRef);
    }
}
