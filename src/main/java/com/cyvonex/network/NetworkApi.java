/*
 * Java interface to a native networking engine. The static native createNetworkApi takes a logger
 * and an IApiEventloop and returns an instance, which starts and stops Danmu and push connections,
 * each reporting through its own callback object. setApiObserver, setNetworkStatus, setAppStatus
 * and keepAlive pass the observer and state changes to the same engine. The nested CppProxy
 * implements every abstract method by forwarding its arguments, together with its stored native
 * handle, to a matching native method. That handle is released exactly once, through destroy or
 * finalization.
 */
package com.cyvonex.network;

import com.cyvonex.chinook.ILog;

public abstract class NetworkApi {

    /**
     * Implemented in native code; the returned object's concrete class is chosen there.
     */
    public static native NetworkApi createNetworkApi(
            ILog log, IApiEventloop eventLoop);

    /**
     * Registers the IApiObserver that receives the ready signal and keep-alive reschedule
     * requests.
     */
    public abstract void setApiObserver(
            IApiObserver observer);

    /**
     * The request supplies identity and room IP data; the callback receives connection events and
     * message lists keyed by IDs.
     */
    public abstract void startDanmuConnection(
            DanmuReq request, IDanmuConnectionCallback callback);

    /**
     * Takes no connection ID, so it names no particular connection.
     */
    public abstract void stopDanmuConnection();

    /**
     * Same pattern as the Danmu start, but with a PushRequest and byte-payload callbacks.
     */
    public abstract void startPushConnection(
            PushRequest request, IPushConnectionCallback callback);

    public abstract void stopPushConnection();

    public abstract void setNetworkStatus(
            NetworkStatus networkstatus);

    public abstract void setAppStatus(
            AppStatus appStatus);

    /**
     * Takes no arguments; the work happens wholly on the native side.
     */
    public abstract void keepAlive();

    /**
     * Holds a native handle and forwards each call to the native method of the same name with a
     * "native_" prefix, passing the handle first.
     */
    private static final class CppProxy extends NetworkApi {

        private final long nativeRef;
        /**
         * Guards nativeDestroy so it runs only once across explicit destroy and finalize.
         */
        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        /**
         * The constructor is private; a zero handle is rejected before it is stored.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * On the first call, getAndSet flips the flag and nativeDestroy runs; every later call,
         * including the one from finalize, returns early.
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
        public void setApiObserver(
                IApiObserver observer) {
            // Runs only with assertions enabled. Without them, a call after destroy still passes
            // the old handle to native code. The same holds for each method below.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setApiObserver(this.nativeRef, observer);
        }

        @Override
        public void startDanmuConnection(
                DanmuReq request, IDanmuConnectionCallback callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Passes the request and callback objects through unchanged; this Java code checks
            // neither of them.
            native_startDanmuConnection(this.nativeRef, request, callback);
        }

        @Override
        public void stopDanmuConnection() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_stopDanmuConnection(this.nativeRef);
        }

        @Override
        public void startPushConnection(
                PushRequest request, IPushConnectionCallback callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_startPushConnection(this.nativeRef, request, callback);
        }

        @Override
        public void stopPushConnection() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_stopPushConnection(this.nativeRef);
        }

        @Override
        public void setNetworkStatus(
                NetworkStatus networkstatus) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setNetworkStatus(this.nativeRef, networkstatus);
        }

        @Override
        public void setAppStatus(
                AppStatus appStatus) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setAppStatus(this.nativeRef, appStatus);
        }

        @Override
        public void keepAlive() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_keepAlive(this.nativeRef);
        }

        /**
         * Called only from destroy, behind the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);

        private native void native_setApiObserver(long nativeRef,
                                                  IApiObserver observer);

        private native void native_startDanmuConnection(long nativeRef,
                                                        DanmuReq request, IDanmuConnectionCallback callback);

        private native void native_stopDanmuConnection(long nativeRef);

        private native void native_startPushConnection(long nativeRef,
                                                       PushRequest request, IPushConnectionCallback callback);

        private native void native_stopPushConnection(long nativeRef);

        private native void native_setNetworkStatus(long nativeRef,
                                                    NetworkStatus networkstatus);

        private native void native_setAppStatus(long nativeRef,
                                                AppStatus appStatus);

        private native void native_keepAlive(long nativeRef);
    }
}
