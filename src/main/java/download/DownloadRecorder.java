/*
 * Appends one line per download lifecycle step to a record file under the app's internal files
 * directory. A single shared instance is created lazily with the application context. Its
 * constructor opens an appending BufferedWriter once, and record writes and flushes each entry
 * through that writer. If the directory or file cannot be opened, the writer stays null and record
 * does nothing.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

//记录
public class DownloadRecorder {

    public static final String START = "start";
    public static final String PENDING = "pending";
    public static final String PAUSED = "paused";
    public static final String ERROR = "error";
    public static final String COMPLETE = "complete";
    public static final String CONNECT = "connect";
    public static final String RECORD_DIR = "record";
    public static final String RECORD_FILE = "download_record";
    public Context context;
    public BufferedWriter writer;
    public static DownloadRecorder instance;

    private DownloadRecorder(Context context) {
        this.context = context;
        initWriter();
    }

    /**
     * Only the first call's context is used. Later callers get the same instance whatever context
     * they pass.
     */
    public static DownloadRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadRecorder.class) {
                if (instance == null) {
                    instance = new DownloadRecorder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final File getRecordFile() {
        File files = context.getFilesDir();
        File dir = new File(files, RECORD_DIR);
        // If mkdirs fails this returns null, which createWriter turns into a null writer.
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            if (!result) {
                return null;
            }
        }
        return new File(dir, RECORD_FILE);
    }

    public final void initWriter() {
        writer = createWriter();
    }

    public final BufferedWriter createWriter() {
        File file = getRecordFile();
        if (file == null) {
            return null;
        }
        try {
            // Append mode keeps earlier records across app runs.
            return new BufferedWriter(new FileWriter(file, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void record(String status, String url, String error) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(status)) {
            return;
        }
        if (writer != null) {
            try {
                // Each entry starts with a newline rather than ending with one. For example, url
                // u, status "error" and error text t give "u   error   t" on a new line. An empty
                // error is omitted.
                writer.newLine();
                writer.write(url);
                writer.write("   " + status);
                if (!TextUtils.isEmpty(error)) {
                    writer.write("   " + error);
                }
                // Flushed on every record, so entries reach the file even though the writer is
                // never closed here.
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
