/*
 * Resolves paths under the app's external files directory and deletes trees there. getBaseDir is
 * the root that every other method builds on. Record videos go under its "record/" subfolder, and
 * the delete helpers remove children before their parent. Paths are plain strings, with relative
 * names appended to the base exactly as given.
 */
package app.rxdownload.util;

import android.os.Environment;

import app.context.AppContext;

import java.io.File;

public class FileUtils {

    public static void clearRecordCache() {
        // Wipes the whole external files directory, base folder included, not just the recordings.
        deleteDirectory(getBaseDir());
    }

    public static void deleteDirectory(String strDir) {
        File directory = new File(strDir);
        deleteRecursively(directory);
    }

    /**
     * Only a directory is removed; a plain file passed in is left alone. Any RuntimeException
     * stops the walk silently, and whatever was already deleted stays deleted.
     */
    public static void deleteRecursively(File file) {
        try {
            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    for (File child : file.listFiles()) {
                        if (child != null) {
                            // Entries that are neither a file nor a directory are skipped, so a
                            // parent that holds one is left in place.
                            if (child.isFile()) {
                                child.delete();
                            } else if (child.isDirectory()) {
                                deleteRecursively(child);
                            }
                        }
                    }
                    // Deleted last because File.delete fails on a directory that still has
                    // entries.
                    file.delete();
                }
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and this method then
     * throws NullPointerException.
     */
    public static String getBaseDir() {
        // Ends with "/", so callers append relative paths without a separator.
        return AppContext.getContext().getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /**
     * Only the folder is created here; the returned file path itself is not created.
     */
    public static String createFilePath(String dir, String name) {
        String dirPath = getBaseDir() + dir;

        File folder = new File(dirPath);
        if (folder.exists() == false) {
            boolean success = folder.mkdirs();
            // If the folder cannot be created, the file goes straight under the base dir. For
            // example, dir "record/" and name "a.mp4" give base + "record/a.mp4", so dir must end
            // with "/".
            return success ? dirPath + name : getBaseDir() + name;
        } else {
            return dirPath + name;
        }
    }

    /**
     * 录制文件路径,已存在的同名文件会被删除
     */
    public static String getRecordFilePath(String recordId) {
        // For example, recordId "42" gives base + "record/42.mp4". Any old file at that path is
        // removed so each recording starts fresh.
        String filePath = createFilePath("record/", recordId + ".mp4");
        File file = new File(filePath);
        if (file.exists()) {
            // The delete result is ignored: a file that can't be removed stays, and the same path
            // is still returned.
            file.delete();
        }
        return filePath;
    }


    public static String findExistingFile(String filePath) {
        // filePath is relative to the base dir; the returned path is absolute.
        String path = getBaseDir() + filePath;
        File file = new File(path);

        if (file.exists()) {
            return path;
        }
        // Returns the empty string, not null, when the file is absent.
        return "";
    }

    /**
     * True only for primary shared storage mounted read-write; read-only media counts as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the same path as findExistingFile but does not check that it exists.
     */
    public static String getBasePathWith(String name) {
        return getBaseDir() + name;
    }
}
