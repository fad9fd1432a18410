/*
 * Writes general log entries as CSV rows to numbered files under an external-storage normalLogCat
 * folder, including the JSON and XML copies sent by Vklogger. normalInput validates and prepares
 * shared state, then moves the work to an RxJava io thread. There the synchronized log formats a
 * row, and logic appends it to the file picked by getLogFile. Unlike ConfigInfoLogCat, the caller
 * supplies the priority, so each row records the level it was logged at.
 */
package com.cyvonex.study.utils.crashCapture;

import android.os.Environment;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.study.utils.ApplicationHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class NormalLogCat {
    /**
     * Files stop growing once they reach 512000 bytes; the next row then starts a new numbered
     * file.
     */
    public static final int MAX_BYTES = 512000;
    public static String tag = "cyvonex-debug";
    public static String folder;
    public static HandlerThread ht;
    public static final String SEPARATOR = ",";
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String NEW_LINE_REPLACEMENT = " <br> ";

    /**
     * One Date and one SimpleDateFormat serve all rows, which is why log is synchronized;
     * SimpleDateFormat is not built for unsynchronized use across threads.
     */
    @NonNull
    public static SimpleDateFormat dateFormat;
    @NonNull
    public static Date date;
    public static NormalStrategy normalStrategy;

    public NormalLogCat() {
    }

    @Nullable
    public static String formatTag(@Nullable String tag) {
        // For example, "ui" becomes "cyvonex-debug-ui". An empty tag, or one equal to the base,
        // leaves only the base tag.
        return !Utils.isEmpty(tag) && !Utils.equals(NormalLogCat.tag, tag) ? NormalLogCat.tag + "-" + tag : NormalLogCat.tag;
    }

    @Nullable
    public static File getLogFile(@NonNull String folderName, @NonNull String fileName) {
        try {
            if (checkNotNull(folderName) && checkNotNull(fileName)) {
                File folder = new File(folderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The loop stops at the first index with no file, so existingFile is the highest
                // file of an unbroken run from _0. For example, normalLogs_0.csv at 512000 bytes
                // with no _1 gives normalLogs_1.csv, while _0 at 100 bytes is reused.
                int newFileCount = 0;
                File existingFile = null;
                File newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
                for (; newFile.exists(); ++newFileCount) {
                    existingFile = newFile;
                    newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount + 1));
                }

                if (existingFile != null) {
                    return existingFile.length() >= MAX_BYTES ? newFile : existingFile;
                } else {
                    return newFile;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static synchronized void log(int priority, @Nullable String tag, @NonNull String msg) {
        try {
            if (!checkNotNull(msg)) return;
            tag = formatTag(tag);
            // Uses the Date and format set up by normalInput; calling log before any normalInput
            // throws inside the try and drops the row.
            date.setTime(System.currentTimeMillis());
            String timestamp = Long.toString(date.getTime());
            String dateString = dateFormat.format(date);
            String level = Utils.logLevel(priority);
            if (msg.contains(NEW_LINE)) {// a new line would break the CSV format, so we replace it here
                msg = msg.replaceAll(NEW_LINE, NEW_LINE_REPLACEMENT);
            }
            // Row layout is millis, formatted time, level, tag and message separated by commas,
            // ending with the platform line separator.
            NormalLogCat.logic(timestamp + SEPARATOR + dateString + SEPARATOR + level + SEPARATOR + tag + SEPARATOR + msg + NEW_LINE);
        } catch (Exception e) {
        }
    }

    public static void logic(@NonNull String data) {
        // getLogFile catches its own exceptions and returns null on failure, so calling it before
        // the try does not let errors escape.
        File logFile = getLogFile(folder, "normalLogs");
        try {
            if (logFile == null) return;
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(logFile, true);
                writeLog(fileWriter, data);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                // If opening failed the writer is still null and nothing is closed; if appending
                // failed the writer is flushed and closed.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) { /* fail silently */ }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void normalInput(String msg, final String onceOnlyTag, final int priority) {
        if (msg == null) return;
        // Nothing is written unless the VkLoggerConfig permission check passes.
        if (!VkLoggerConfig.CustomInstance().checkPermisson()) return;
        try {
            if (ht == null) {
                if (!ApplicationHelper.isDebug())
                    tag = "cyvonex-release";
                folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
            }
            if (date == null)
                date = new Date();
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            // write the entry off the calling thread
            Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // The priority passed by the caller, such as -2 from Vklogger.json, goes
                    // unchanged into Utils.logLevel for the row's level field.
                    NormalLogCat.log(priority, onceOnlyTag, msg);
                }
            });
        } catch (Exception e) {
        }
    }

    public static void writeLog(@NonNull FileWriter fileWriter, @NonNull String data) throws IOException {
        if (checkNotNull(fileWriter) && checkNotNull(data)) {
            fileWriter.append(data);
        }
    }

    @NonNull
    public static boolean checkNotNull(@Nullable Object data) {
        return data != null;
    }
}
