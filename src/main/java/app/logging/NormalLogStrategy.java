/*
 * Routes messages from the logger library's LogStrategy interface through a Handler, so they reach
 * disk on that Handler's looper thread. log posts a Message carrying the level as what and the
 * text as obj. NormalLogHandler is created on a supplied Looper with a target directory and byte
 * limit. It receives the Message in handleMessage and appends the text to the current logs_N.csv
 * file there. A single looper handles one message at a time, so appends stay in order and never
 * overlap.
 */
package app.logging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

public class NormalLogStrategy implements LogStrategy {

    @NonNull
    public final Handler handler;

    public NormalLogStrategy(@NonNull Handler handler) {

        this.handler = handler;
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T obj) {
        // Objects.requireNonNull: null throws NullPointerException, and anything else is returned
        // unchanged.
        return Objects.requireNonNull(obj);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        checkNotNull(message);
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    public static class NormalLogHandler extends Handler {

        @NonNull
        public final String logDirectory;

        public final int maxFileSize;

        public NormalLogHandler(@NonNull Looper looper, @NonNull String logDirectory, int maxFileSize) {

            // A null looper or directory throws here, before any message is handled.
            super(checkNotNull(looper));
            this.logDirectory = checkNotNull(logDirectory);
            this.maxFileSize = maxFileSize;
        }

        public final File getAvailableLogFile(@NonNull String dirPath, @NonNull String prefix) {

            checkNotNull(dirPath);
            checkNotNull(prefix);

            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            int index = 0;
            File previous = null;
            File file = new File(dir, String.format("%s_%s.csv", prefix, index));
            // Counts up from index 0 past each existing file. With logs_0 to logs_2 present,
            // previous is logs_2 and file is logs_3, and logs_3 is chosen only if logs_2 has
            // reached maxFileSize.
            while (file.exists()) {
                previous = file;
                index++;
                file = new File(dir, String.format("%s_%s.csv", prefix, index));
            }

            if (previous != null) {

                if (previous.length() >= maxFileSize) {
                    return file;
                }

                return previous;
            }

            return file;
        }

        public void writeLog(@NonNull String formattedString) {

            File logFile = getAvailableLogFile(logDirectory, "logs");
            FileWriter writer = null;
            try {

                writer = new FileWriter(logFile, true);
                appendSafely(writer, formattedString);

                writer.flush();
                writer.close();

            } catch (IOException ioEx) {

                if (writer != null) {
                    try {

                        writer.flush();
                        writer.close();

                    } catch (IOException eEx) {
                        // The unlucky end
                    }
                }
            }
        }

        public final void appendSafely(@NonNull FileWriter writer, @NonNull String logEntry) throws IOException {

            checkNotNull(writer);
            checkNotNull(logEntry);

            writer.append(logEntry);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            // msg.obj must be a String; messages posted by log always carry one.
            String logEntry = (String) msg.obj;
            writeLog(logEntry);
        }
    }
}
