/*
 * Builds a fixed directory tree under the external storage root as static strings, each path
 * nested inside the previous one, plus three string constants. The paths are computed once when
 * the class loads, and nothing here creates the directories.
 */
package storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static String appRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cyvonex";
    // 家长端相关的，专门用来存放家长端相关信息，不论用户
    public static String parentDir = appRoot + File.separator + "parent";
    public static String downloadDir = parentDir + File.separator + "download";
    /**
     * Under an external storage root R, this resolves to R/<app folder>/parent/download/apk.
     * Reassigning appRoot or parentDir later doesn't update this or the other derived paths.
     */
    public static String DIR_APK_DOWNLOAD = downloadDir + File.separator + "apk";

    public static final String PROPERTY_VIEW_PAGE_SITE = "url";
    public static final String PROPERTY_PAGE_NAME = "pageName";
    public static final String VALUE_PARENT_SCREENSHOT = "parent_app_screenshot_event_trigger";

}
