/*
 * Manages recording files under one base folder on external storage, falling back to the app's own
 * external files directory when that folder can't be created. getPath builds paths beneath the
 * base folder, getSavePath uses it for "record/<name>.mp4", and deletAllVideo removes the whole
 * base folder recursively.
 */
package com.cyvonex.showtimeparent.utils;

import android.os.Environment;

import com.cyvonex.record.comment.ApplactionProxy;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static void deletAllVideo() {
        deleteDir(getBaseFolder());
    }

    public static void deleteDir(String path) {
        deleteDirWihtFile(new File(path));
    }

    /**
     * Deletes files first, then subfolders depth-first, and removes dir last, because a directory
     * must be empty to delete; any RuntimeException, such as one from a null listing, stops the
     * walk silently.
     */
    public static void deleteDirWihtFile(File dir) {
        try {
            if (dir == null || !dir.exists() || !dir.isDirectory())
                return;

            for (File file : dir.listFiles()) {
                if (file != null) {
                    if (file.isFile())
                        file.delete();
                    else if (file.isDirectory())
                        deleteDirWihtFile(file);
                }
            }
            dir.delete();
        } catch (RuntimeException e) {

        }

    }


    public static String getBaseFolder() {
        // Recomputed on every call, so the mkdirs check and fallback run each time a path is
        // built.
        String fileFolder = Environment.getExternalStorageDirectory() + "/vipkidvideo/";

        File folder = new File(fileFolder);
        // 外部存储目录无法创建时退回到应用专属目录
        if (!folder.exists() && !folder.mkdirs()) {
            fileFolder = ApplactionProxy.context.getExternalFilesDir(null).getAbsolutePath() + "/";
        }

        return fileFolder;
    }

    /**
     * folder should end with "/" because it is joined directly: getPath("record/", "a.mp4") gives
     * base + "record/a.mp4"; if that subfolder can't be made, the file goes straight into the base
     * folder.
     */
    public static String getPath(String folder, String fileName) {

        String fileFolder = getBaseFolder();
        fileFolder += folder;
        File folderDir = new File(fileFolder);
        if (!folderDir.exists() && !folderDir.mkdirs()) {
            fileFolder = getBaseFolder() + fileName;
        } else {
            fileFolder += fileName;
        }
        return fileFolder;
    }


    /**
     * An existing file with the same name is deleted so a new recording starts empty; "" signals
     * that storage isn't mounted.
     */
    public static String getSavePath(String name) {
        if (isExistSdCard()) {
            String path = getPath("record/", name + ".mp4");
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            return path;
        } else {
            return "";
        }
    }

    /**
     * Returns "" rather than a path when nothing exists there, so callers test for an empty
     * string.
     */
    public static String getUstVideoPath(String name) {
        String path = getBaseFolder() + name;
        File file = new File(path);
        if (file.exists()) {
            return path;
        }
        return "";
    }


    public static boolean isExistSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String makeUstPath(String name) {
        return FileUtils.getBaseFolder() + name;
    }
}
