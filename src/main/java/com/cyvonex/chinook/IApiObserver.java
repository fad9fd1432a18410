/*
 * Receives results and state reports from the API: exceptions, core init state, classroom state
 * and responses to mic, speaker and camera control. The CppProxy variant forwards each report to a
 * native object, so a native-side observer can be used wherever an IApiObserver is expected, for
 * example with ChinookApi.setApiObserver.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IApiObserver {
    public abstract void onException(String msg);

    public abstract void onCoreInitState(String msg);

    /**
     * The only callback with more than one argument: it carries the room id, a numeric state and a
     * message, and the state is a plain int with no enum here.
     */
    public abstract void onClassroomState(String room_id, int state, String msg);

    public abstract void onMicCtrlResponse(String params);

    public abstract void onSpeakerCtrlResponse(String params);

    public abstract void onCameraCtrlResponse(String params);

    /**
     * Holds a non-zero native handle and forwards every callback to it; destroy and finalize
     * release the handle at most once.
     */
    public static final class CppProxy extends IApiObserver {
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

        public void onException(String msg) {
            native_onException(this.nativeRef, msg);
        }

        public void onCoreInitState(String msg) {
            native_onCoreInitState(this.nativeRef, msg);
        }

        /**
         * Passes all three values in order, none checked or converted.
         */
        public void onClassroomState(String room_id, int state, String msg) {
            native_onClassroomState(this.nativeRef, room_id, state, msg);
        }

        public void onMicCtrlResponse(String params) {
            native_onMicCtrlResponse(this.nativeRef, params);
        }

        public void onSpeakerCtrlResponse(String params) {
            native_onSpeakerCtrlResponse(this.nativeRef, params);
        }

        public void onCameraCtrlResponse(String params) {
            native_onCameraCtrlResponse(this.nativeRef, params);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_onException(long _nativeRef, String msg);
        private native void native_onCoreInitState(long _nativeRef, String msg);
        private native void native_onClassroomState(long _nativeRef, String room_id, int state, String msg);
        private native void native_onMicCtrlResponse(long _nativeRef, String params);
        private native void native_onSpeakerCtrlResponse(long _nativeRef, String params);
        private native void native_onCameraCtrlResponse(long _nativeRef, String params);
    }
}
