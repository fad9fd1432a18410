/*
 * Static, stateless lookups of build, package, display and storage facts; each call reads the
 * system afresh and nothing is cached.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Device facts the screens ask for: maker, screen size, app version and storage space.
 */
public final class ScreenUtils2 {

    private ScreenUtils2() {
    }

    /**
     * Matches case-insensitively against either Build.MANUFACTURER or Build.BRAND, with null read
     * as empty; for example, a device whose brand is "Redmi" matches "redmi" whatever its maker
     * string says. Passing no names gives false.
     */
    public static boolean isManufacturer(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        for (String name : names) {
            if (manufacturer.equalsIgnoreCase(name) || brand.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi", "redmi");
    }

    /**
     * Groups several brands under one answer, so true here doesn't say which of them it is.
     */
    public static boolean isOppo() {
        return isManufacturer("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field, which Android deprecated in favour of
            // getLongVersionCode.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a package that can't be found.
            return -1;
        }
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Bytes of the app's external files storage (internal files when there is none).
     */
    public static long getTotalSpace(Context context) {
        StatFs stat = new StatFs(storageDir(context).getPath());
        return stat.getTotalBytes();
    }

    public static long getFreeSpace(Context context) {
        StatFs stat = new StatFs(storageDir(context).getPath());
        // Available bytes are those usable by the app, which can be fewer than the free blocks.
        return stat.getAvailableBytes();
    }

    public static File storageDir(Context context) {
        // getExternalFilesDir returns null when external storage isn't available, so the internal
        // files dir is the fallback; both size methods go through here.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
