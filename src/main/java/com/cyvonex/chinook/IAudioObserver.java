/*
 * Receives audio frames from remote sources, each tagged with a string id; the proxy form passes
 * them on to a native observer.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAudioObserver {
    /**
     * Both parameters are final, so an implementation cannot reassign them, though the frame's
     * buffer list can still be changed.
     */
    public abstract void onRemoteAudioFrame(final String id, final IAudioFrame frame);

    public static final class CppProxy extends IAudioObserver {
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
         * Forwards the id and frame as received, with the handle first.
         */
        public void onRemoteAudioFrame(final String id, final IAudioFrame frame) {
            native_onRemoteAudioFrame(this.nativeRef, id, frame);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_onRemoteAudioFrame(long _nativeRef, final String id, final IAudioFrame frame);
    }
}
