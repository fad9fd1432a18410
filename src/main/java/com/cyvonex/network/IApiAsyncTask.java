/*
 * Wraps a native task that can be run from Java through execute. The private CppProxy holds a
 * native handle, and each execute call passes that handle to a native method. The same handle is
 * freed at most once, either by an explicit destroy or when the object is finalized.
 * IApiEventloop.post receives these tasks.
 */
package com.cyvonex.network;

public abstract class IApiAsyncTask {

    public abstract void execute();

    private static final class CppProxy extends IApiAsyncTask {

        /**
         * Address of the native task. It is never zero, and it stays valid only until
         * nativeDestroy runs.
         */
        private final long nativeRef;
        /**
         * Set to true by the first destroy call; getAndSet lets only that first caller reach
         * nativeDestroy.
         */
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        /**
         * The constructor is private, so Java callers cannot build a proxy directly; a zero handle
         * is rejected with a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Safe to call more than once, even from the finalizer after an explicit call: getAndSet
         * returns true to every later caller, which then returns early.
         */
        public void destroy() {
            if (this.destroyed.getAndSet(true)) {
                return;
            }
            this.nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            this.destroy();
            super.finalize();
        }

        @Override
        public void execute() {
            // The check runs only when assertions are enabled; otherwise execute forwards the
            // handle even after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_execute(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_execute(long nativeRef);
    }
}
