/*
 * Deletes files and folder trees, and creates, checks and writes files under the external storage
 * root. The static delete methods take absolute paths and clear old audio folders. The instance
 * methods resolve names against SDPATH, which the constructor sets.
 */
package com.cyvonex.sdk.falcon.ppt.filedownload;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * External storage root ending in a slash. Names given to the instance methods are appended to
     * it directly.
     */
    private String SDPATH;
    /**
     * 删除文件夹
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;

        // The trailing separator is added before the check, so a path behaves the same with or
        // without it.
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // An empty folder keeps true and is deleted below. The first child that can't be deleted
        // stops the loop, and the method then returns false without deleting the folder.
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for folders and for paths that don't exist.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public FileUtils() {
        //得到当前外部存储设备的目录( /SDCARD )
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        file.createNewFile();

        return file;
    }

    /**
     * 在SD卡上创建目录
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();

        return dir;
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            creatSDDir(path);
            // path and fileName are joined directly, so path needs its own trailing separator.
            file = creatSDFile(path + fileName);

            output = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            byte buffer[] = new byte[4 * 1024];

            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }

            output.flush();

        }

        catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial file is removed and null is returned, which callers treat
            // as a failed write.
            if (file != null) {
                file.delete();
                file = null;
            }
        }

        finally {
            // If the stream was never opened, this close call throws, and the exception is only
            // printed.
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public String getSDPATH() {
        return SDPATH;
    }
}
