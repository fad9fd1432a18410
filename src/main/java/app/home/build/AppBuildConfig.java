/*
 * Fixed release-build flags and the library package name, exposed as compile-time constants.
 */
package app.home.build;

public final class AppBuildConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.app.home";

}
