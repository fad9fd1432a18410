/*
 * Holds process-wide settings for the native layer as static native setters and getters: directory
 * paths, the feature config, SDK mode, app role, app and OS versions, platform, debug level and a
 * string-to-string config map. Because they are static they need no instance, and no Java fields
 * hold any of these values.
 */
package com.cyvonex.chinook;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ChinookComm {
    public static native void setTmpDir(String tmp_path);

    public static native String getTmpDir();

    public static native void setHomeDir(String home_dir);

    public static native String getHomeDir();

    public static native void setAPPCachesDir(String cache_path);

    public static native String getAPPCachesDir();

    public static native void setAPPResDir(String res_path);

    public static native String getAPPResDir();

    public static native void setConfig(ChinookConfig config);

    public static native ChinookConfig getConfig();

    public static native void setSdkMode(SdkMode mode);

    public static native void setAppType(AppMode type);

    public static native void setAppVersion(String appversionname);

    public static native void setOSVersion(String osversion);

    public static native String getAppVersion();

    public static native String getOSVersion();

    public static native String getPlatform();

    public static native void setPlatform(String plform);

    public static native void setDebug(int level);

    /**
     * Takes a HashMap specifically, not a Map; getCommonConfig returns a HashMap produced by the
     * native call.
     */
    public static native void setCommonConfig(HashMap<String, String> params);

    public static native HashMap<String, String> getCommonConfig();

    /**
     * Only a handle holder: it adds nothing beyond the once-only destroy and its finalize
     * fallback, since the class declares no instance methods to forward.
     */
    public static final class CppProxy extends ChinookComm {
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

        private native void nativeDestroy(long nativeRef);
    }
}
