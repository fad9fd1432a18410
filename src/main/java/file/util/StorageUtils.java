package file.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.List;

/**
 * Where downloads are kept and whether they may run: the root dir (changed when the user space
 * changes), free space, whether the app is in the foreground, and the user's mobile-data setting.
 */
public class StorageUtils {
    public static final String PREFS = "video_download";
    public static final String KEY_MOBILE_DOWNLOAD_ALLOWED = "mobile_download_allowed";

    private static volatile String rootDir = "";

    public static String getRootDir() {
        return rootDir;
    }

    public static void setRootDir(String dir) {
        rootDir = dir == null ? "" : dir;
    }

    public static boolean isMobileDownloadAllowed(Context context) {
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_MOBILE_DOWNLOAD_ALLOWED, false);
    }

    public static void setMobileDownloadAllowed(Context context, boolean allowed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_MOBILE_DOWNLOAD_ALLOWED, allowed).apply();
    }

    /** Free bytes where downloads are stored (external files dir, else internal). */
    public static long getAvailableStorage(Context context) {
        File dir = null;
        if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        if (dir == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return dir.getUsableSpace();
        }
    }

    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
