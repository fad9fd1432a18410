/*
 * Static device and file checks. None of them throws on a missing context, an unreadable file or a
 * missing system service; each falls back to a fixed answer instead.
 */
package cn.com.cyvonex.libs.filemanager_android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Helpers of the offline-file manager. */
public class Utils {
    /** Below this many free bytes in the data dir no more files are downloaded. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    /**
     * True when the data partition has under 50 MB available; if StatFs rejects the path the
     * answer is false, so the caller treats the disk as having room.
     */
    public static boolean isDataDirFull() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes() < MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Lower-case hex MD5 of the file, or "" when it can't be read. */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            // The file is read in 8 KB chunks, so a large file is hashed without being loaded
            // whole.
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a"; the 16 digest bytes always
                // give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A read or digest failure gives "" just like a missing file, so callers can't tell
            // the two apart.
            return "";
        }
    }

    /**
     * Finds this process by pid and compares its name with the package name; a process declared
     * with its own name, such as package:suffix, gives false. A null context gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the process list can't be read the answer is true, and the same holds when this pid
        // isn't listed.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * True only for a connected active network; a null context or no ConnectivityManager gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
