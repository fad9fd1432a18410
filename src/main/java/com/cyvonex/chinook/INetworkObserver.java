/*
 * Receives connection state changes as a LinkState value with a message. It is registered through
 * ChinookApi.setNetworkObserver, and its proxy form forwards each change to a native observer.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INetworkObserver {
    /**
     * The state arrives as the LinkState type rather than an int, unlike
     * IApiObserver.onClassroomState.
     */
    public abstract void onConnectionState(LinkState state, String msg);

    public static final class CppProxy extends INetworkObserver {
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

        /**
         * Passes state and msg through unchanged, with the handle first.
         */
        public void onConnectionState(LinkState state, String msg) {
            native_onConnectionState(this.nativeRef, state, msg);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_onConnectionState(long _nativeRef, LinkState state, String msg);
    }
}
