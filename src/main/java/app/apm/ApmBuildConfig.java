/*
 * Compile-time constants for the monitoring library's build: a non-debug release build, version
 * name 1.0, code 1.
 */
package app.apm;

public final class ApmBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.apm";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0";
  public static final int VERSION_CODE = 1;
}
