/*
 * Gathers the device model, OS release, app label and screen diagonal; the app label is taken from
 * AppUtils.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/** Device facts for the web pages' user agent. */
public class DeviceUtils {

    /** The screen diagonal in inches. */
    public static float getScreenInch(Context context) {
        if (context == null) {
            return 0f;
        }
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        if (m.xdpi <= 0 || m.ydpi <= 0) {
            return 0f;
        }
        // Pixels divided by dots per inch gives inches per side. For example, 1080x1920 at 420 dpi
        // gives about 2.57 by 4.57 inches, a 5.24-inch diagonal.
        double w = m.widthPixels / m.xdpi;
        double h = m.heightPixels / m.ydpi;
        return (float) Math.sqrt(w * w + h * h);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context);
    }
}
