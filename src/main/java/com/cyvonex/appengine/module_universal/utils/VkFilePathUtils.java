/*
 * Line for line the same folder logic as MyFilePathUtils. KitDownLoadManager takes its audio
 * download folder from getParentFile here, so a change to that resolution moves where downloads
 * are saved.
 */
package com.cyvonex.appengine.module_universal.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class VkFilePathUtils {

    /**
     * Prefers a shared "cyvonex" folder on external storage. It falls back to the app-specific
     * external directory only when creating that folder fails. An existing folder is returned
     * unchecked, and the result always ends with "/".
     */
    public static String getBaseFolder(Context context) {
        String baseFolder = Environment.getExternalStorageDirectory() + "/cyvonex/";
        File folder = new File(baseFolder);
        if (!folder.exists()) {
            boolean isSuccess = folder.mkdirs();
            if (!isSuccess) {
                baseFolder = context.getExternalFilesDir(null).getAbsolutePath() + "/";//不需要权限的路径
            }
        }
        return baseFolder;
    }

    public static String getFilePath(Context context, String path) {
        String rootPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootPath = context.getExternalFilesDir(path).getAbsolutePath();//不需要权限的路径
        } else {
            rootPath = context.getFilesDir() + File.separator + path;
        }
        File folder = new File(rootPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return rootPath;
    }

    /**
     * Builds the folder from getExternalFilesDir(key) when storage is mounted, otherwise from the
     * internal files dir plus separator plus key, and creates it when missing.
     */
    public static File getParentFile(Context context, String key) {
        String rootPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootPath = context.getExternalFilesDir(key).getAbsolutePath();//不需要权限的路径
        } else {
            rootPath = context.getFilesDir() + File.separator + key;
        }
        File parent = new File(rootPath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return parent;
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    public static boolean isExistSdCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

}
