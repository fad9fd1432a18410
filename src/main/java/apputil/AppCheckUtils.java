/*
 * Checks whether a package is installed by asking the package manager for its info; all callers
 * share the single INSTANCE.
 */
package apputil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Checks on other apps installed on the device.
 */
public final class AppCheckUtils {

    public static final AppCheckUtils INSTANCE = new AppCheckUtils();

    private AppCheckUtils() {
    }

    public boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which gives false; a null context or
            // an empty name gives false without any lookup.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
