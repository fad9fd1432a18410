package cn.com.cyvonex.vkpreclass;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.cyvonex.vkpreclass";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_NAME = "VKPreClass-Android";
  public static final String SDK_VERSION = "2.0.4-zalrera";
  public static final int VERSION_CODE = 191;
  public static final String VERSION_NAME = "1.9.1";
}
