/*
 * Appends comma-separated log entries to size-capped configLogs_N.csv files under an
 * external-storage directory, catching and ignoring exceptions along the write path. logAsync is
 * the entry point. It returns early without storage permission, sets logDirectory while logThread
 * is null, creates the shared Date and SimpleDateFormat on first use, and schedules log on the
 * RxJava io scheduler. log hands off to the synchronized writeEntry, which builds the line for
 * writeToFile. writeToFile picks a file through getAvailableLogFile and appends with appendSafely.
 */
package app.logging;

import android.os.Environment;
import android.os.HandlerThread;
import android.util.Log;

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
public class ConfigLogger {
    /**
     * Base tag for every entry; logAsync swaps in a release tag when AppConfig.getReady() returns
     * false.
     */
    public static String logTag = "acme-debug";
    public static final String htmlBreak = " <br> ";
    public static final String lineSeparator = System.getProperty("line.separator");
    public static final String separator = ",";
    /**
     * Rollover threshold in bytes: 500 * 1024 = 512000.
     */
    public static final int maxFileSize = 500 * 1024;
    @NonNull
    public static Date logDate;
    @NonNull
    public static SimpleDateFormat dateFormat;
    public static NormalLogStrategy strategy;

    public static HandlerThread logThread;

    public static String logDirectory;

    public static void log(int logLevel, @Nullable String tag, @NonNull String message) {

        writeEntry(logLevel, tag, message);
    }

    @Nullable
    public static String getTagFor(@Nullable String tag) {
        // Uses logTag alone when LogUtils reports the tag as empty or as contained in logTag;
        // otherwise a tag such as "net" yields logTag + "-net".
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
            // Walks consecutive indices from 0 until a name is missing: with configLogs_0 and
            // configLogs_1 present it stops with file = configLogs_2 and previous = configLogs_1.
            // Files after a gap are never reached.
            while (file.exists()) {
                previous = file;
                index++;
                file = new File(dir, String.format("%s_%s.csv", prefix, index));
            }

            if (previous != null) {

                // The newest file keeps receiving entries until it holds at least maxFileSize
                // bytes; an empty directory yields index 0.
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

    /**
     * Synchronized because several io-scheduler threads can arrive at once, and each resets the
     * shared logDate and uses the shared SimpleDateFormat, which is not thread-safe.
     */
    public static synchronized void writeEntry(int logLevel, @Nullable String tag, @NonNull String message) {

        try {

            if (!isNotNull(message)) {
                return;
            }

            String newTag = getTagFor(tag);
            logDate.setTime(System.currentTimeMillis());

            // Columns: epoch millis, time as yyyy.MM.dd HH:mm:ss.SSS, level name, tag and message,
            // ended by the platform line separator.
            String logEntry = new StringBuilder()
                    .append(Long.toString(logDate.getTime())).append(separator)
                    .append(dateFormat.format(logDate)).append(separator)
                    .append(LogUtils.levelName(logLevel)).append(separator)
                    .append(newTag).append(separator)
                    .append(message)
                    .append(lineSeparator)
                    .toString();

            writeToFile(logEntry);

        } catch (Exception ex) {

        }
    }

    /**
     * Reopens the file in append mode for every entry and closes it again, so no handle is held
     * between writes.
     */
    public static void writeToFile(@NonNull String logEntry) {

        try {

            File logFile = getAvailableLogFile(logDirectory, "configLogs");
            if (logFile == null) {
                return;
            }

            FileWriter writer = null;
            try {

                writer = new FileWriter(logFile, true);
                appendSafely(writer, logEntry);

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

        } catch (Exception ex) {

        }
    }

    public static void logAsync(String message, String tag) {

        if (message != null) {

            if (!LogFileManager.getInstance().hasStoragePermission())
                return;

            try {

                if (logThread == null) {
                    if(!AppConfig.getReady()){
                        logTag = "acme-release";
                    }
                    logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separatorChar + "logger" + File.separatorChar + "configInfo";
                }

                if (logDate == null) {
                    logDate = new Date();
                }

                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
                }

                // Observable.just(1) only serves to run the write once on an io-scheduler thread;
                // the emitted value is ignored and the caller returns at once.
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer ignored) throws Exception {
                                log(Log.INFO, tag, message);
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
