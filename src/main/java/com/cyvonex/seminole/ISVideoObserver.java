package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives preview and remote video frames. Implement it in Java, or use CppProxy to route each
 * call to a native observer.
 */
public abstract class ISVideoObserver {
    /**
     * Preview video frame callback.
     *
     * @param uid   user ID
     * @param frame video frame
     */
    public abstract void onPriviewVideoFrame(String uid, ISVideoFrame frame);

    /**
     * Preview video frame callback before processing.
     *
     * @param uid   user ID
     * @param frame video frame
     * @return the frame to use
     */
    public abstract ISVideoFrame onPreProcessPriviewVideoFrame(String uid, ISVideoFrame frame);

    /**
     * Remote video frame callback.
     *
     * @param uid   user ID
     * @param frame video frame
     */
    public abstract void onRemoteVideoFrame(String uid, ISVideoFrame frame);

    /**
     * Wraps one native video observer. The constructor rejects a zero nativeRef, so every proxy
     * refers to a native object.
     */
    public static final class CppProxy extends ISVideoObserver {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first caller, whether user code or finalize, sees false and releases the
            // native object. Later calls do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void onPriviewVideoFrame(String uid, ISVideoFrame frame) {
            native_onPriviewVideoFrame(this.nativeRef, uid, frame);
        }

        private native void native_onPriviewVideoFrame(long _nativeRef, String uid, ISVideoFrame frame);

        @Override
        public ISVideoFrame onPreProcessPriviewVideoFrame(String uid, ISVideoFrame frame) {
            // Returns whatever frame native code produces, without checking or copying it here.
            return native_onPreProcessPriviewVideoFrame(this.nativeRef, uid, frame);
        }

        private native ISVideoFrame native_onPreProcessPriviewVideoFrame(long _nativeRef, String uid, ISVideoFrame frame);

        @Override
        public void onRemoteVideoFrame(String uid, ISVideoFrame frame) {
            native_onRemoteVideoFrame(this.nativeRef, uid, frame);
        }

        private native void native_onRemoteVideoFrame(long _nativeRef, String uid, ISVideoFrame frame);
    }
}
