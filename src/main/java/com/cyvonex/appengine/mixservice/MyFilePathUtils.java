/*
 * Resolves folders for stored files and creates them when they are absent. getFilePath and
 * getParentFile share one rule: they use the app-specific external folder when storage is mounted,
 * and otherwise a subfolder of the internal files folder. The two differ only in returning a
 * String or a File. getBaseFolder uses a shared folder at the external storage root instead.
 */
package com.cyvonex.appengine.mixservice;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MyFilePathUtils {
    /**
     * 获取存储卡的文件
     */
    public static String getBaseFolder(Context context) {
        // If this folder can't be created, the app-specific external files root is used instead.
        // An existing folder is returned as is, and either result ends with "/".
        String dir = Environment.getExternalStorageDirectory() + "/cyvonex/";
        File file = new File(dir);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if(!mkdirs){
                dir = context.getExternalFilesDir(null).getAbsolutePath() + "/";
            }
        }
        return dir;
    }

    /**
     * 获取文件保存的路径
     */
    public static String getFilePath(Context context, String fileName) {
        String filePath = null;
        //判断是否存在sd卡
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            filePath = context.getExternalFilesDir(fileName).getAbsolutePath();
        } else {
            filePath = context.getFilesDir() + File.separator + fileName;
        }
        File file = new File(filePath);
        // The mkdirs result is ignored, so the path is returned even when creation fails.
        if (!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取文件所在的父目录
     */
    public static File getParentFile(Context context, String fileName) {
        String filePath;
        //判断是否存在sd卡
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            filePath = context.getExternalFilesDir(fileName).getAbsolutePath();
        } else {
            filePath = context.getFilesDir() + File.separator + fileName;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 判断本地是否存在sd卡
     */
    public static boolean isExistSdCard() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

}
