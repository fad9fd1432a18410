package com.cyvonex.app.playback;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyvonex.app.playback";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String SDK_NAME = "HerculesMajorClassParent";
    public static final String SDK_VERSION_NAME = "2.4.14";
}
