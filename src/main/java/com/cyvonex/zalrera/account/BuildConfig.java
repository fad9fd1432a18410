package com.cyvonex.zalrera.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.zalrera.account";
    public static final String BUILD_TYPE = "release";
}
