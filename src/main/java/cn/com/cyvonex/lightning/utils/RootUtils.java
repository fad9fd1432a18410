/*
 * Checks for root in two ways, the build tags first and then a fixed list of su paths, returning
 * true on the first hit.
 */
package cn.com.cyvonex.lightning.utils;

import android.os.Build;

import java.io.File;

/** Whether the device is rooted: a test-keys build or an su binary on one of the usual paths. */
public class RootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, so it is checked before contains.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Any single existing path is enough, so the order of SU_PATHS changes only how soon the
        // loop stops, not the result.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
