package apkfile;

import android.text.TextUtils;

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
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
