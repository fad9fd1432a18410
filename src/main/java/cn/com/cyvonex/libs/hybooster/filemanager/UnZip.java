/*
 * Extracts a zip file into a destination directory one entry at a time, creating directories as
 * needed and rejecting entries that would land outside the destination. Returns true only when
 * every entry was written.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class UnZip {

    public UnZip() {}

    public static boolean unzip(File fileZip, File destDir) {
        try {
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileZip)));
            ZipEntry entry = null;
            while ((entry = in.getNextEntry()) != null) {
                int BUFFER = 4096;
                String strEntry; // 保存每个zip的条目名称

                BufferedOutputStream bos = null; // 缓冲输出流
                try {
                    byte data[] = new byte[BUFFER];
                    strEntry = entry.getName();

                    // Names ending in '/' are directory entries: the trailing slash is dropped,
                    // the directory is created and no data is read.
                    if (strEntry.endsWith("/")) {
                        File mk = resolveEntry(destDir, strEntry.substring(0, strEntry.length() - 1));
                        if (!mk.exists()) {
                            boolean result = mk.mkdirs();
                            Log.d("hybooster", "unzip: " + mk.getAbsolutePath() + " mkdirs result " + result);
                        }
                        continue;
                    }
                    File file = resolveEntry(destDir, strEntry);
                    // Parent directories are created for file entries because an archive need not
                    // list its directories before their files.
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        boolean result = parent.mkdirs();
                        Log.d("hybooster", "unzip: " + parent.getAbsolutePath() + " mkdirs result " + result);
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos, BUFFER);
                    int count;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // archive, so each loop copies one file.
                    while ((count = in.read(data, 0, BUFFER)) != -1) {
                        bos.write(data, 0, count);
                    }
                    bos.flush();
                    bos.close();
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                    return false;
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Compares canonical paths so '..' and symlinks are resolved. With destDir /d, entry ../x
     * resolves to /x and is rejected, and the separator suffix keeps /dx from passing as inside
     * /d.
     */
    private static File resolveEntry(File destDir, String name) throws IOException {
        File file = new File(destDir, name);
        String base = destDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return file;
    }

}
