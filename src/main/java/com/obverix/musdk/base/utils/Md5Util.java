/*
 * Computes a file's MD5 as a lower-case hex string, reading the file in chunks so large files are
 * not loaded whole.
 */
package com.obverix.musdk.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    private Md5Util() {
    }

    /** Lower-case hex MD5 of the file's bytes; null when it can't be read. */
    public static String getFileMd5(String path) {
        // A null path gives null instead of reaching the File overload.
        return path == null ? null : getFileMd5(new File(path));
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes each byte unsigned, so a byte of -1 prints as ff and 10
                // prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read error gives null, never a partial digest.
            return null;
        } finally {
            Utility.closeSilently(in);
        }
    }
}
