/*
 * Fixed build flags; the package name prefixes the FileProvider authority that MaterialFileUtils
 * uses.
 */
package app.material;

public final class BuildConfigInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.app.module_materials";
    public static final String BUILD_TYPE = "release";
}
