/*
 * Extracts a zip archive entry by entry into a target folder for DownloadService. Entries whose
 * names end in '/' become folders, other entries are streamed to files after their parent folders
 * are made, and every target path is first checked with isInsideDir. Any exception, or an entry
 * pointing outside the folder, makes unzip return false and leaves the files already written for
 * the caller to delete.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class UnZip {

    public UnZip() {
    }

    /** 解压操作接口 */
    public static boolean unzip(final File srcZipFile, final File dstFileDir) {
        // 开始解压
        ZipEntry entry = null;
        // A 4 KB buffer size serves both reading from the archive and the buffered output stream.
        int count = 0, bufferSize = 1024 * 4;
        byte[] buffer;
        BufferedOutputStream bos = null;
        InputStream is = null;
        ZipInputStream zipInput = null;

        try {
            is = new FileInputStream(srcZipFile);
            zipInput = new ZipInputStream(new BufferedInputStream(is));
            while (null != (entry = zipInput.getNextEntry())) {
                try {
                    buffer = new byte[bufferSize];
                    // 获取 ZIP 条目的名称
                    final String name = entry.getName();
                    // A directory entry such as a/b/ is created as folder a/b under the target and
                    // needs no data copy.
                    if (name.endsWith("/")) {
                        final File entryDirFile = new File(dstFileDir,name.substring(0,name.length() - 1));
                        // An entry that resolves outside the target, such as ../x, ends the whole
                        // extraction with false.
                        if (!isInsideDir(dstFileDir, entryDirFile)) {
                            Log.e("fileManager", "unzip: entry outside target dir " + name);
                            return false;
                        }
                        if (!entryDirFile.exists())
                        {
                            boolean result = entryDirFile.mkdirs();
                            Log.d("fileManager", "unzip: " + entryDirFile.getAbsolutePath() + " mkdirs result " +result);
                        }
                        continue;
                    }
                    // 存储文件路径已经文件夹路径
                    final File file = new File(dstFileDir, name);
                    if (!isInsideDir(dstFileDir, file)) {
                        Log.e("fileManager", "unzip: entry outside target dir " + name);
                        return false;
                    }
                    // Parent folders are made even when the archive has no directory entries for
                    // them.
                    final File parentDir = new File(file.getParent());
                    if (!parentDir.exists()) {
                        boolean result = parentDir.mkdirs();
                        Log.d("fileManager", "unzip: " + parentDir.getAbsolutePath() + " mkdirs result " +result);
                    }
                    // 创建文件输出流
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // 创建缓冲输出流
                    bos = new BufferedOutputStream(fileOutputStream, bufferSize);
                    // 读取写入
                    while ((count = zipInput.read(buffer, 0, bufferSize)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    // Flushing and closing after each entry writes that file completely before the
                    // next entry is read.
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure on one entry stops the whole extraction rather than skipping just
                    // that entry.
                    return  false;
                }

            }
            zipInput.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. Appending the separator
     * keeps a sibling that shares the prefix from passing: with dir /d/out, /d/out/a is accepted
     * but /d/out2/a is not.
     */
    private static boolean isInsideDir(final File dir, final File target) throws IOException {
        final String dirPath = dir.getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        return targetPath.equals(dirPath) || targetPath.startsWith(dirPath + File.separator);
    }


}
