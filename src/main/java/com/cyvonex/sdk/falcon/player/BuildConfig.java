package com.cyvonex.sdk.falcon.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.cyvonex.sdk.falcon.player";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG_LOG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.sdk.falcon.player";
}
