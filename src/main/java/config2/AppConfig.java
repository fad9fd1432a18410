/*
 * Compile-time constants that name the library package and mark a release, non-debug build.
 */
package config2;

public final class AppConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.app.lib.config";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
