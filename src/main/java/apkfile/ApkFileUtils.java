/*
 * Prepares the folder for an APK download and checks a finished file against an expected MD5,
 * leaving the hashing to FileHashUtils.
 */
package apkfile;

import android.content.Context;
import android.text.TextUtils;

import app.file.FileHashUtils;

import java.io.File;

/**
 * File helpers for downloaded APKs.
 */
public class ApkFileUtils {

    /**
     * Makes the folder that will hold the file at path, so a download can write there.
     */
    public static void preparePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A bare file name has no parent, and an existing folder needs nothing, so both cases skip
        // mkdirs.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Whether the file at path exists and its MD5 is the expected one (hex, either case).
     */
    public static boolean checkApkMd5(Context context, String path, String expectedMd5) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        String md5 = FileHashUtils.getFileMd5ByPath(path);
        // An empty or null hash gives false; otherwise case is ignored, so "AB12" matches "ab12".
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(expectedMd5);
    }
}
