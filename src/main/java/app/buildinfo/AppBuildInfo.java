/*
 * Holds fixed build constants for a release build with debugging and both logging switches off;
 * every value is a compile-time constant.
 */
package app.buildinfo;

public final class AppBuildInfo {
	public static final boolean DEBUG = false;
	public static final int VERSION_CODE = 16777984;
	public static final String VERSION_NAME = "1.0.3";
	public static final String APPLICATION_ID = "com.cyvonex.app.chat.sdk";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final boolean DEBUG_LOG = false;
	public static final boolean DEBUG_FULL_LOG = false;
}
