/*
 * Defines the engine's log sink: five level methods that take a tag and text, two sc methods, and
 * event, which takes a tag and a map of string properties. A Java subclass writes the output
 * wherever it likes. A native logger arrives as a CppProxy, which holds a non-zero nativeRef,
 * forwards each call through JNI, and releases the native logger once, through destroy or
 * finalization.
 */
package com.cyvonex.seminole;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Log output of the engine: one method per level, the sc channel, and events with properties.
 * Implement it in Java, or use CppProxy to route each call to a native logger.
 */
public abstract class ISLogger {
    public abstract void info(String tag, String info);

    public abstract void verbose(String tag, String info);

    public abstract void error(String tag, String info);

    public abstract void warn(String tag, String info);

    public abstract void debug(String tag, String info);

    public abstract void sc(String tag, String msg);

    /**
     * Takes only a tag, unlike sc, which also takes a message.
     */
    public abstract void sc1(String tag);

    /**
     * properties maps string keys to string values, and CppProxy passes the map object to native
     * code as it is.
     */
    public abstract void event(String tag, HashMap<String, String> properties);

    /**
     * Java handle to a native logger. Each call passes nativeRef plus the arguments, unchanged, to
     * native code.
     */
    public static final class CppProxy extends ISLogger {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero reference throws a RuntimeException before any field is set, so no proxy
            // exists without a native logger.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet swaps in true atomically and returns the previous flag, so repeated or
            // concurrent calls release the native logger once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void info(String tag, String info) {
            // Each level override calls its own native method with nativeRef first, so the level
            // is chosen by the method called, not by an argument.
            native_info(this.nativeRef, tag, info);
        }

        private native void native_info(long _nativeRef, String tag, String info);

        @Override
        public void verbose(String tag, String info) {
            native_verbose(this.nativeRef, tag, info);
        }

        private native void native_verbose(long _nativeRef, String tag, String info);

        @Override
        public void error(String tag, String info) {
            native_error(this.nativeRef, tag, info);
        }

        private native void native_error(long _nativeRef, String tag, String info);

        @Override
        public void warn(String tag, String info) {
            native_warn(this.nativeRef, tag, info);
        }

        private native void native_warn(long _nativeRef, String tag, String info);

        @Override
        public void debug(String tag, String info) {
            native_debug(this.nativeRef, tag, info);
        }

        private native void native_debug(long _nativeRef, String tag, String info);

        @Override
        public void sc(String tag, String msg) {
            native_sc(this.nativeRef, tag, msg);
        }

        private native void native_sc(long _nativeRef, String tag, String msg);

        @Override
        public void sc1(String tag) {
            native_sc1(this.nativeRef, tag);
        }

        private native void native_sc1(long _nativeRef, String tag);

        @Override
        public void event(String tag, HashMap<String, String> properties) {
            native_event(this.nativeRef, tag, properties);
        }

        private native void native_event(long _nativeRef, String tag, HashMap<String, String> properties);
    }
}
