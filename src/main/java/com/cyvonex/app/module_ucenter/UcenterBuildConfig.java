package com.cyvonex.app.module_ucenter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class UcenterBuildConfig {
  /**
   * Fixed at false here, so any code guarded by DEBUG never runs in this build.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.app.module_ucenter";
  public static final String BUILD_TYPE = "release";
}
