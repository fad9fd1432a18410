/*
 * Maps a download URL to a file in a fixed folder under the app's internal files directory, and
 * reads text files back into a String. getFile builds the path from getFileName, exists checks it,
 * and readFile opens a file and passes it to readAll.
 */
package app.util3;

import app.context.AppContext;

import android.util.Base64;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class DownloadFiles {
    // 本地文件夹目录
    public static final String fileDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "com" +
            "/cyvonex/studypad" +
            "/download";


    public static boolean exists(String url) {
        File f = getFile(url);
        return f != null && f.exists();
    }

    public static File getFile(String url) {
        String fn = getFileName(url);
        return new File(fileDir, fn);
    }


    /**
     * The URL must not be null because getBytes runs outside the try. The last path segment wins:
     * "a/b/c.mp4" gives "c.mp4", and "a/b/" gives "b" because split drops trailing empty strings.
     * A URL with no slash, such as "c.mp4", splits into one element and keeps the Base64 name. Two
     * URLs that end in the same segment map to the same file.
     */
    public static String getFileName(String url) {
        String fn = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
        try {
            String urls[] = url.split("/");
            if (urls != null && urls.length > 1) {
                fn = urls[urls.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fn;
    }

    /**
     * Returns "" on any failure, so a missing file and an empty file look the same to callers; the
     * reader is closed either way.
     */
    public static String readFile(String path) {
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            return readAll(fr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Reads in 4096-character chunks until read returns -1, and leaves closing the reader to the
     * caller.
     */
    public static String readAll(Reader reader) throws IOException {
        String s = "";
        StringBuilder buffer = new StringBuilder();
        char chars[] = new char[1024 * 4];
        for (int count = reader.read(chars); count >= 0; count = reader.read(chars)) {
            buffer.append(chars, 0, count);
        }
        s = buffer.toString();
        return s;
    }
}
