/*
 * Small file helpers. deleteRecursively removes a file or a whole directory tree, children first.
 * getFileMd5ByPath checks the path and then calls computeMd5, which streams the file through an
 * MD5 digest. bytesToHex formats that digest as 32 uppercase hex characters. I/O and digest
 * failures are caught and turned into a null or empty result, or false.
 */
package app.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileHashUtils {
    public static final String logTag = "FileUtils";



    /**
     * 递归的删除文件
     *
     * @param path 文件路径
     */
    public static void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Children are deleted first because File.delete fails on a directory that is not empty.
        File dir = new File(path);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        deleteRecursively(file.getPath());
                    }
                }
            } else if (dir.isFile()) {
                dir.delete();
            }
        }
        // Removes the directory once it is empty; for a plain file it runs again after the delete
        // above and just returns false.
        dir.delete();
    }

    public static String bytesToHex(byte[] bytes) {

        final char[] DIGITS = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        // Output is always 32 characters because only the first 16 bytes are read, the size of an
        // MD5 digest; a shorter array throws.
        char[] digest = new char[16 * 2];
        int index = 0;
        for (int i = 0; i < 16; i++) {
            byte b = bytes[i];
            // Example: byte 0xA7 gives a high nibble of (b >>> 4) & 0xf = 10, which maps to 'A',
            // and a low nibble of 7, which maps to '7'. The mask is needed because >>> works on
            // the sign-extended int of a negative byte.
            digest[index++] = DIGITS[(b >>> 4) & 0xf];
            digest[index++] = DIGITS[b & 0xf];
        }
        return new String(digest);
    }

    /**
     * 根据文件路径获取文件md5文本
     *
     * @param filePath 文件路径
     * @return md5字符串
     */
    public static String getFileMd5ByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        // computeMd5 returns null when reading fails, and the check below turns that into an empty
        // string, so a missing file and an unreadable file both give "".
        String md5 = computeMd5(file);

        if (TextUtils.isEmpty(md5)) {
            md5 = "";
        }
        return md5;
    }

    /**
     * 计算文件的MD5值
     *
     * @param file 要计算的文件
     * @return 文件的MD5
     */
    public static String computeMd5(File file) {

        String s = null;
        MessageDigest messagedigest = null;
        FileInputStream in = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int len;
            // Reads in 2048-byte chunks and hashes only the len bytes actually read, so a short
            // final chunk does not pull in stale buffer data.
            while ((len = in.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            s = bytesToHex(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return 是否存在该文件
     */
    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        // exists can throw a SecurityException; it is caught and reported as false.
        try {
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
