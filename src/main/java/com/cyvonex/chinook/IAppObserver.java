/*
 * Receives data from remote sources, either as one raw string or as an id, an integer message code
 * and a data string. CppProxy forwards both to a native object through its handle.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAppObserver {
    public abstract void onRemoteRawData(String params);
    public abstract void onRemoteAppData(String id,int msg,String data);

    /**
     * Same once-only release pattern as the other proxies: a zero handle is refused, and getAndSet
     * ensures nativeDestroy runs at most once.
     */
    public static final class CppProxy extends IAppObserver {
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

        public void onRemoteRawData(String params) {
            native_onRemoteRawData(this.nativeRef, params);
        }

        /**
         * Arguments keep their order id, msg, data after the handle.
         */
        public void onRemoteAppData(String id,int msg,String data) {
            native_onRemoteAppData(this.nativeRef, id,msg,data);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_onRemoteRawData(long _nativeRef, String params);

        private native void native_onRemoteAppData(long _nativeRef, String id,int msg,String data);
    }
}
