/*
 * Defines the callbacks the engine raises toward the app, each carrying only strings and ints. A
 * Java observer subclasses ISApiObserver and overrides all seven methods. A native observer is
 * wrapped instead in a CppProxy, whose overrides forward every call through JNI with its
 * nativeRef. A proxy holds one native object until destroy or finalization releases it, and that
 * release happens at most once.
 */
package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives engine API events: control responses, app data, classroom and core state. Implement it
 * in Java, or use CppProxy to route each call to a native observer.
 */
public abstract class ISApiObserver {
    public abstract void onCameraCtrlResponse(String msg);

    public abstract void onMicCtrlResponse(String msg);

    public abstract void onSpeakerCtrlResponse(String msg);

    public abstract void onException(String msg);

    /**
     * type is passed through as given, and nothing here checks it or the content of appData.
     */
    public abstract void onAppData(String channelName, int type, String appData);

    public abstract void onClassroomState(String channelName, int elapsedTime, String state);

    public abstract void onCoreInitState(String state);

    /**
     * Java handle to a native API observer. Each call passes nativeRef plus the arguments,
     * unchanged, to native code.
     */
    public static final class CppProxy extends ISApiObserver {
        /**
         * Handle of the native observer, set once and checked to be non-zero in the constructor.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private and no Java code in this class calls it, so proxies are
         * created through JNI; a zero reference fails at once with a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet returns the old flag atomically, so when destroy runs twice or on two
            // threads, only the first call reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            // The finalizer releases proxies that were never destroyed explicitly, and the flag
            // makes this a no-op after an explicit destroy.
            destroy();
            super.finalize();
        }

        @Override
        public void onCameraCtrlResponse(String msg) {
            // The call runs on the caller's thread, and the string goes to native code as it is.
            native_onCameraCtrlResponse(this.nativeRef, msg);
        }

        private native void native_onCameraCtrlResponse(long _nativeRef, String msg);

        @Override
        public void onMicCtrlResponse(String msg) {
            native_onMicCtrlResponse(this.nativeRef, msg);
        }

        private native void native_onMicCtrlResponse(long _nativeRef, String msg);

        @Override
        public void onSpeakerCtrlResponse(String msg) {
            native_onSpeakerCtrlResponse(this.nativeRef, msg);
        }

        private native void native_onSpeakerCtrlResponse(long _nativeRef, String msg);

        @Override
        public void onException(String msg) {
            native_onException(this.nativeRef, msg);
        }

        private native void native_onException(long _nativeRef, String msg);

        @Override
        public void onAppData(String channelName, int type, String appData) {
            native_onAppData(this.nativeRef, channelName, type, appData);
        }

        private native void native_onAppData(long _nativeRef, String channelName, int type, String appData);

        @Override
        public void onClassroomState(String channelName, int elapsedTime, String state) {
            native_onClassroomState(this.nativeRef, channelName, elapsedTime, state);
        }

        private native void native_onClassroomState(long _nativeRef, String channelName, int elapsedTime, String state);

        @Override
        public void onCoreInitState(String state) {
            native_onCoreInitState(this.nativeRef, state);
        }

        private native void native_onCoreInitState(long _nativeRef, String state);
    }
}
