/*
 * getRecordDir only builds the path, while init empties the folder and creates it, so call init
 * before any take is written.
 */
package storage;

import android.content.Context;

import java.io.File;

/**
 * The folder of the KTV page's recordings. {@link #init} starts it empty: a session's takes are
 * uploaded or given up when the page closes, and none is kept for the next one.
 */
public class RecordStorage {

    public static File getRecordDir(Context context) {
        return new File(context.getCacheDir(), "ktv_record");
    }

    public static void init(Context context) {
        File dir = getRecordDir(context);
        // listFiles returns null when the folder does not exist yet, and the loop is then skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            // File.delete removes only plain files and empty folders, so a non-empty subfolder
            // stays.
            for (File file : files) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
    }
}
