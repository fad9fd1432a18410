package app.ui.util;

import android.os.Build;

/**
 * os version util.
 */
public final class VersionUtils {

    private VersionUtils() { /* do nothing */
    }

    /**
     * 是否是Android 3.0及以上版本
     */
    public static boolean isHoneycombOrLater() {
        // True on API 11 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
