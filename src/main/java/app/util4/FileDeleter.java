package app.util4;

import java.io.File;

public class FileDeleter {

/**
 * 刪除檔案或目錄。
 * 根據路徑類型自動判斷是刪除檔案還是目錄。
 *
 * @param fileUri 要刪除的檔案或目錄路徑
 * @return 如果操作成功返回 true，失敗或路徑不存在返回 false
 */
public static boolean deletePath(String fileUri) {
    // A missing path returns false rather than counting as deleted.
    File file = new File(fileUri);
    if (!file.exists()) {
        return false;
    }

    if (file.isFile()) {
        // 如果是檔案則刪除檔案
        return deleteFile(fileUri);
    } else {
        // 如果是目錄則刪除目錄
        return deleteDirectory(fileUri);
    }
}

/**
 * 刪除指定路徑的目錄及其所有內容。
 * 遞迴刪除目錄下的所有檔案和子目錄。
 *
 * @param dir 要刪除的目錄路徑
 * @return 如果目錄及其所有內容都成功刪除返回 true，失敗返回 false
 */
public static boolean deleteDirectory(String dir) {
    // 確保路徑以分隔符結尾
    if (!dir.endsWith(File.separator)) {
        dir = dir + File.separator;
    }

    File dirFile = new File(dir);
    if (!dirFile.exists() || !dirFile.isDirectory()) {
        return false;
    }

    boolean flag = true;
    // 遍歷並刪除目錄下的所有檔案
    File[] files = dirFile.listFiles();
    for (File file : files) {
        if (file.isFile()) {
            flag = deleteFile(file.getAbsolutePath());
            // Stops at the first failure, leaving the remaining entries in place.
            if (!flag) {
                break;
            }
        } else if (file.isDirectory()) {
            flag = deleteDirectory(file.getAbsolutePath());
            if (!flag) {
                break;
            }
        }
    }

    if (!flag) {
        return false;
    }

    // 刪除空目錄
    return dirFile.delete();
}

/**
 * 刪除單個檔案。
 *
 * @param path 檔案路徑
 * @return 如果檔案成功刪除返回 true，否則返回 false
 */
public static boolean deleteFile(String path) {
    File file = new File(path);
    if (file.exists() && file.isFile()) {
        return file.delete();
    }
    return false;
}
}
