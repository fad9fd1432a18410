/*
 * Reads a file into bytes or UTF-8 text, and deletes a file or a whole folder tree. Failures are
 * returned as null or false, not thrown.
 */
package com.obverix.musdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /** Whole file as bytes; null when it does not exist or can't be read. */
    public static byte[] readToByteArray(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile is false for missing paths and directories, so both give null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until end of file; read returns -1 only at the end.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on success and on failure.
            Utility.closeSilently(in);
        }
    }

    /** Whole file as UTF-8 text; null when it can't be read. */
    public static String readFileToString(String path) {
        byte[] bytes = readToByteArray(path);
        if (bytes == null) {
            return null;
        }
        try {
            // The encoding is named by string, so the checked exception it may throw is caught as
            // an IOException.
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the file or the folder with everything in it; true when nothing is left. */
    public static boolean deleteFolder(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // A path that does not exist counts as deleted.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first, depth first; their results are not checked, but
                    // a folder with anything left fails its own delete.
                    delete(child);
                }
            }
        }
        // Returns false when the file or folder could not be removed.
        return file.delete();
    }
}
