/*
 * Receives remote audio, one frame at a time, together with the sending user's id. A CppProxy
 * forwards the uid and the ISAudioFrame object to one native observer, which destroy or
 * finalization releases only once.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives remote audio frames. Implement it in Java, or use CppProxy to route each call to a
 * native observer.
 */
public abstract class ISAudioObserver {
    /**
     * Remote audio frame callback.
     *
     * @param uid   user ID
     * @param frame audio frame
     */
    public abstract void onRemoteAudioFrame(String uid, ISAudioFrame frame);

    /**
     * Wraps one native audio observer. The constructor rejects a zero nativeRef, so every proxy
     * refers to a native object.
     */
    public static final class CppProxy extends ISAudioObserver {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet ensures the release happens once even when both destroy and finalize run.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void onRemoteAudioFrame(String uid, ISAudioFrame frame) {
            // The frame object itself is passed, not a converted buffer, so native code receives
            // the same ISAudioFrame the caller holds.
            native_onRemoteAudioFrame(this.nativeRef, uid, frame);
        }

        private native void native_onRemoteAudioFrame(long _nativeRef, String uid, ISAudioFrame frame);
    }
}
