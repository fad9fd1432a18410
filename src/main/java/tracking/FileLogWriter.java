/*
 * A single shared instance holds the path of the show-time log file, which init sets under the
 * app's files directory.
 */
package tracking;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The show-time screens' log file: init(context) opens logs/showtime.log in the app's files, and
 * write(line) appends a line to it.
 */
public class FileLogWriter {
    private static final FileLogWriter INSTANCE = new FileLogWriter();
    private File logFile;

    public static FileLogWriter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first call sets the file; later calls, even with another context, keep the
        // existing one.
        if (logFile == null) {
            File dir = new File(context.getFilesDir(), "logs");
            dir.mkdirs();
            logFile = new File(dir, "showtime.log");
        }
    }

}
