/*
 * Fixed build constants for this module: a release build with debugging turned off.
 */
package app.obvira;

public final class ModuleBuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.app.module_obvira";
}
