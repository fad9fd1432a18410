/*
 * Writes leveled log entries as comma-separated lines to size-capped normalLogs_N.csv files in an
 * external-storage directory, catching and ignoring exceptions along the write path. logAsync
 * checks storage permission and, while logThread is null, sets logDirectory and possibly a release
 * logTag. It then creates the shared Date and SimpleDateFormat on first use and queues log on the
 * RxJava io scheduler with the caller's level. The synchronized writeEntry flattens each message
 * to one line, formats it and passes it to writeToFile. writeToFile picks a file via
 * getAvailableLogFile and appends through appendSafely.
 */
package app.logging;

import android.os.Environment;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common2.AppConfig;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class is only for logging, thus here should not be any code that can crash
 * the program.
 */
public class FileLogger {

    public static String logTag = "acme-debug";
    public static final String htmlBreak = " <br> ";
    public static final String separator = ",";
    /**
     * 512000 bytes (500 * 1024); the newest file is reused until its length reaches this.
     */
    public static final int maxFileSize = 500 * 1024;
    public static NormalLogStrategy strategy;
    public static HandlerThread logThread;
    public static String logDirectory;
    public static final String lineSeparator = System.getProperty("line.separator");
    @NonNull
    public static Date logDate;
    @NonNull
    public static SimpleDateFormat dateFormat;

    public static void log(int logLevel, @Nullable String tag, @NonNull String message) {

        writeEntry(logLevel, tag, message);
    }

    @Nullable
    public static String getTagFor(@Nullable String tag) {

        // LogUtils decides whether the tag is empty or already part of logTag, in which case
        // logTag alone is used; otherwise "ui" yields logTag + "-ui".
        if (LogUtils.isEmpty(tag) || LogUtils.contains(logTag, tag)) {
            return logTag;
        }

        return logTag + "-" + tag;
    }

    public static File getAvailableLogFile(@NonNull String dirPath, @NonNull String prefix) {
        try {

            if (!isNotNull(dirPath) || !isNotNull(prefix)) {
                return null;
            }

            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            int index = 0;
            File previous = null;
            File file = new File(dir, String.format("%s_%s.csv", prefix, index));
            // Stops at the first missing index: with only normalLogs_0 present, previous is
            // normalLogs_0 and file is normalLogs_1.
            while (file.exists()) {
                previous = file;
                index++;
                file = new File(dir, String.format("%s_%s.csv", prefix, index));
            }

            if (previous != null) {

                // Moves to the next index only once the newest file has reached the limit; an
                // empty directory yields index 0.
                if (previous.length() >= maxFileSize) {
                    return file;
                }

                return previous;
            }

            return file;

        } catch (Exception ex) {

        }

        return null;
    }

    public static synchronized void writeEntry(int logLevel, @Nullable String passedTag, @NonNull String passedMessage) {

        try {

            if (!isNotNull(passedMessage)) {
                return;
            }

            String newTag = getTagFor(passedTag);
            logDate.setTime(System.currentTimeMillis());

            String newMessage = passedMessage;

            // Line separators become " <br> " so a multi-line message stays on one CSV line: "a" +
            // separator + "b" becomes "a <br> b". replaceAll treats the separator as a regex,
            // which matches newline and carriage-return characters literally.
            if (passedMessage.contains(lineSeparator)) {
                newMessage = newMessage.replaceAll(lineSeparator, htmlBreak);
            }

            // Columns: epoch millis, time as yyyy.MM.dd HH:mm:ss.SSS, level name, tag and message.
            String logEntry = new StringBuilder()
                    .append(Long.toString(logDate.getTime())).append(separator)
                    .append(dateFormat.format(logDate)).append(separator)
                    .append(LogUtils.levelName(logLevel)).append(separator)
                    .append(newTag).append(separator)
                    .append(newMessage)
                    .append(lineSeparator)
                    .toString();

            writeToFile(logEntry);

        } catch (Exception ex) {

        }
    }

    public static void writeToFile(@NonNull String logEntry) {

        try {

            File logFile = getAvailableLogFile(logDirectory, "normalLogs");
            if (logFile == null) {
                return;
            }

            FileWriter writer = null;
            try {

                // Append mode, reopened and closed for every entry; a null file from
                // getAvailableLogFile skips the write.
                writer = new FileWriter(logFile, true);
                appendSafely(writer, logEntry);

                writer.flush();
                writer.close();

            } catch (IOException ioEx) {

                // Still tries to flush and close if the append failed after opening; any further
                // IOException is ignored.
                if (writer != null) {
                    try {

                        writer.flush();
                        writer.close();

                    } catch (IOException eEx) {
                        // The unlucky end
                    }
                }
            }

        } catch (Exception ex) {

        }
    }

    public static void logAsync(String msg, String tag, final int level) {

        if (msg != null) {

            if (!LogFileManager.getInstance().hasStoragePermission())
                return;

            try {

                if (logThread == null) {

                    if(!AppConfig.getReady()){
                        logTag = "acme-release";
                    }


                    logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
                }

                if (logDate == null) {
                    logDate = new Date();
                }

                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
                }

                final String message = msg;
                final String fTag = tag;

                // Runs the write once on an io-scheduler thread with the caller's level; the
                // emitted 1 is ignored.
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer ignored) throws Exception {
                                log(level, fTag, message);
                            }
                        });

            } catch (Exception ex) {

            }
        }
    }

    public static void appendSafely(@NonNull FileWriter writer, @NonNull String logEntry) throws IOException {

        if (!isNotNull(writer) || !isNotNull(logEntry)) {
            return;
        }

        writer.append(logEntry);
    }

    @NonNull
    public static boolean isNotNull(@Nullable Object object) {
        return (object != null);
    }
}
