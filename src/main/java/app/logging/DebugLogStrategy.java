/*
 * Implements the logger library's LogStrategy by handing each message to a Handler, so the file
 * write runs on that Handler's looper thread. log wraps the message in a Message whose what is the
 * level. FileLogHandler, built on a given Looper, reads the message back in handleMessage and
 * appends it to a logs_N.csv file in its directory, moving to a new index once the newest file
 * reaches maxFileSize bytes. One looper processes messages in order, which serialises the writes
 * without locking.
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

public class DebugLogStrategy implements LogStrategy {

    @NonNull
    public final Handler handler;

    public DebugLogStrategy(@NonNull Handler handler) {

        this.handler = handler;
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T obj) {
        // Throws NullPointerException for null and otherwise returns the argument, so it can wrap
        // constructor arguments inline.
        return Objects.requireNonNull(obj);
    }

    @Override
    public void log(int level, @Nullable String tag, @NonNull String message) {
        checkNotNull(message);
        // The tag is not forwarded; only the level, as what, and the message travel with the
        // Message.
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    public static class FileLogHandler extends Handler {

        @NonNull
        public final String logDirectory;

        public final int maxFileSize;

        public FileLogHandler(@NonNull Looper looper, @NonNull String logDirectory, int maxFileSize) {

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
            // Scans indices from 0 upward. With logs_0 and logs_1 present it returns logs_1, or
            // logs_2 once logs_1 has reached maxFileSize.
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

                // Only IOException is caught here; a failed flush or close after an error is
                // ignored.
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

            String logEntry = (String) msg.obj;
            writeLog(logEntry);
        }
    }
}
