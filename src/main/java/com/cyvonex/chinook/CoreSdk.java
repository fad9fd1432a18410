/*
 * Declares the hooks of a core SDK: onCreate, onStart, onStop and onRelease, control calls for
 * room, mic, speaker and camera, outbound audio and video frames, and notices of network status,
 * app status and app data. The nested CppProxy implements each hook by forwarding it, with its
 * native handle, to a private native method, so calling a proxy hands the event to native code.
 * String parameters are passed through without parsing.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CoreSdk {
    public abstract void onCreate(String params);

    public abstract void onStart(String params);

    public abstract void onStop();

    public abstract void onRelease();

    public abstract void onRoomCtrl(String params);

    public abstract void onMicCtrl(String params);

    public abstract void onSpeakerCtrl(String params);

    public abstract void onCameraCtrl(String params);

    /**
     * Takes an int type where ChinookApi.sendVideoFrame takes width, height and length; the proxy
     * passes type through unchanged.
     */
    public abstract void onSendVideoFrame(int type, IVideoFrame frame);

    public abstract void onSendAudioFrame(IAudioFrame frame);

    public abstract void onNetworkChange(String params);

    public abstract void onAppstatusChange(String params);

    public abstract void onSendAppData(String params);

    /**
     * Each public method forwards to native_ plus its name with nativeRef first and returns
     * nothing; the Java side keeps no state besides the handle and the destroyed flag.
     */
    public static final class CppProxy extends CoreSdk {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Rejects a zero handle, so every later native call gets a non-zero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Frees the native object at most once: the atomic getAndSet lets only the first call
         * through, and later calls, including the one from finalize, return without effect.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        public void onCreate(String params) {
            native_onCreate(this.nativeRef, params);
        }

        public void onNetworkChange(String params) {
            native_onNetworkChange(this.nativeRef, params);
        }

        public void onAppstatusChange(String params) {
            native_onAppstatusChange(this.nativeRef, params);
        }

        public void onRelease() {
            native_onRelease(this.nativeRef);
        }

        public void onRoomCtrl(String params) {
            native_onRoomCtrl(this.nativeRef, params);
        }

        public void onMicCtrl(String params) {
            native_onMicCtrl(this.nativeRef, params);
        }

        public void onSpeakerCtrl(String params) {
            native_onSpeakerCtrl(this.nativeRef, params);
        }

        public void onCameraCtrl(String params) {
            native_onCameraCtrl(this.nativeRef, params);
        }

        public void onSendVideoFrame(int type, IVideoFrame frame) {
            native_onSendVideoFrame(this.nativeRef, type, frame);
        }

        public void onSendAudioFrame(IAudioFrame frame) {
            native_onSendAudioFrame(this.nativeRef, frame);
        }

        public void onStart(String params) {
            native_onStart(this.nativeRef, params);
        }

        /**
         * onStop and onRelease are the only hooks with no argument, forwarding just the handle.
         */
        public void onStop() {
            native_onStop(this.nativeRef);
        }

        public void onSendAppData(String params) {
            native_onSendAppData(this.nativeRef, params);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_onCreate(long _nativeRef, String params);

        private native void native_onNetworkChange(long _nativeRef, String params);

        private native void native_onAppstatusChange(long _nativeRef, String params);

        private native void native_onRelease(long _nativeRef);

        private native void native_onRoomCtrl(long _nativeRef, String params);

        private native void native_onMicCtrl(long _nativeRef, String params);

        private native void native_onSpeakerCtrl(long _nativeRef, String params);

        private native void native_onCameraCtrl(long _nativeRef, String params);

        private native void native_onSendVideoFrame(long _nativeRef, int type, IVideoFrame frame);

        private native void native_onSendAudioFrame(long _nativeRef, IAudioFrame frame);

        private native void native_onStart(long _nativeRef, String params);

        private native void native_onStop(long _nativeRef);

        private native void native_onSendAppData(long _nativeRef, String params);
    }
}
