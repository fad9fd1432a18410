/*
 * Compile-time build flags: a release build with debugging switched off.
 */
package config4;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.app.web";
  public static final String BUILD_TYPE = "release";
}
