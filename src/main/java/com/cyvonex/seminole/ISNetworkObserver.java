/*
 * Receives changes in the socket link: the engine reports a LinkState value and a text describing
 * the change. A CppProxy forwards both through JNI to one native observer, which destroy or
 * finalization releases only once.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives socket link state changes. Implement it in Java, or use CppProxy to route each call to
 * a native observer.
 */
public abstract class ISNetworkObserver {
    /**
     * @param state the link state
     * @param info  description of the change
     */
    public abstract void onConnectionState(LinkState state, String info);

    /**
     * Wraps one native network observer. The constructor rejects a zero nativeRef, so every proxy
     * refers to a native object.
     */
    public static final class CppProxy extends ISNetworkObserver {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private and no Java code in this class calls it, so proxies come from
         * JNI; a zero reference throws.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void onConnectionState(LinkState state, String info) {
            // The enum constant itself goes to native code, not its ordinal.
            native_onConnectionState(this.nativeRef, state, info);
        }

        private native void native_onConnectionState(long _nativeRef, LinkState state, String info);
    }
}
