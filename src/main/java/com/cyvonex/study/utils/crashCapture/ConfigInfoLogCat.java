/*
 * Appends configuration entries as CSV rows to size-capped files under an external-storage folder.
 * normalInput is the entry point: it checks the permission gate, sets the tag and folder, and
 * creates the shared Date and SimpleDateFormat on first use. It then schedules log on the RxJava
 * io scheduler. log builds one row of epoch millis, formatted time, level, tag and message, and
 * logic appends that row to the file chosen by getLogFile. Failures at every stage are caught, and
 * the entry is dropped without a report.
 */
package com.cyvonex.study.utils.crashCapture;

import android.os.Environment;
import android.os.HandlerThread;
import android.util.Log;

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

public class ConfigInfoLogCat {
    /**
     * Roll-over threshold in bytes: once the newest log file reaches 512000 bytes, getLogFile
     * moves on to the next numbered file.
     */
    public static final int MAX_BYTES = 512000;
    /**
     * Base tag shared by all entries; normalInput replaces it with the release value in non-debug
     * builds.
     */
    public static String tag = "cyvonex-debug";
    public static String folder;
    public static HandlerThread ht;
    public static final String SEPARATOR = ",";
    public static final String NEW_LINE = System.getProperty("line.separator");
    public static final String NEW_LINE_REPLACEMENT = " <br> ";

    /**
     * Created lazily by normalInput and reused for every row; log is synchronized because both
     * objects are mutated and read on io threads.
     */
    @NonNull
    public static SimpleDateFormat dateFormat;
    @NonNull
    public static Date date;
    public static NormalStrategy normalStrategy;

    public ConfigInfoLogCat() {
    }

    @Nullable
    public static String formatTag(@Nullable String tag) {
        // For example, "net" becomes "cyvonex-debug-net". A null, empty or identical tag yields the
        // base tag alone, so the prefix is never doubled.
        return !Utils.isEmpty(tag) && !Utils.equals(ConfigInfoLogCat.tag, tag) ? ConfigInfoLogCat.tag + "-" + tag : ConfigInfoLogCat.tag;
    }

    @Nullable
    public static File getLogFile(@NonNull String folderName, @NonNull String fileName) {
        try {
            if (checkNotNull(folderName) && checkNotNull(fileName)) {
                File folder = new File(folderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Probes name_0.csv, name_1.csv and so on until the first missing index,
                // remembering the last file that exists. For example, with _0 and _1 present and
                // _1 at 600000 bytes, the result is _2. At 300000 bytes it stays _1, and with no
                // files at all it is _0.
                int newFileCount = 0;
                File existingFile = null;
                File newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
                for (; newFile.exists(); ++newFileCount) {
                    existingFile = newFile;
                    newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount + 1));
                }
                if (existingFile != null) {
                    return existingFile.length() >= MAX_BYTES ? newFile : existingFile;
                }
                return newFile;
            }
        } catch (Exception e) {
        }
        // Null is returned for a null folder or file name and for any exception, which makes logic
        // skip the entry.
        return null;
    }

    public static synchronized void log(int priority, @Nullable String tag, @NonNull String msg) {
        try {
            if (!checkNotNull(msg)) return;
            tag = formatTag(tag);
            // date and dateFormat must already exist, as normalInput ensures; if they do not, the
            // NullPointerException is caught and the entry is lost.
            date.setTime(System.currentTimeMillis());
            String timestamp = Long.toString(date.getTime());
            String dateString = dateFormat.format(date);
            String level = Utils.logLevel(priority);
            if (msg.contains(NEW_LINE)) {// a new line would break the CSV format, so we replace it here
                msg = msg.replaceAll(NEW_LINE, NEW_LINE_REPLACEMENT);
            }
            ConfigInfoLogCat.logic(timestamp + SEPARATOR + dateString + SEPARATOR + level + SEPARATOR + tag + SEPARATOR + msg + NEW_LINE);
        } catch (Exception e) {
        }
    }

    public static void logic(@NonNull String data) {
        try {
            File logFile = getLogFile(folder, "configLogs");
            if (logFile == null) return;
            FileWriter fileWriter = null;
            try {
                // Opening in append mode keeps earlier rows; the writer is flushed and closed
                // after each row, so nothing stays buffered between calls.
                fileWriter = new FileWriter(logFile, true);
                writeLog(fileWriter, data);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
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

    public static void normalInput(String msg, final String onceOnlyTag) {
        if (msg == null) return;
        if (!VkLoggerConfig.CustomInstance().checkPermisson()) return;
        try {
            // While ht is null these values are recomputed on every call, so the tag and folder
            // follow the current build flag and storage directory.
            if (ConfigInfoLogCat.ht == null) {
                if (!ApplicationHelper.isDebug())
                    tag = "cyvonex-release";
                folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger" + File.separatorChar + "configInfo";
            }
            if (ConfigInfoLogCat.date == null)
                ConfigInfoLogCat.date = new Date();
            if (ConfigInfoLogCat.dateFormat == null)
                ConfigInfoLogCat.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            // write the entry off the calling thread
            Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Every config entry is logged at Log.INFO, whatever its content.
                    ConfigInfoLogCat.log(Log.INFO, onceOnlyTag, msg);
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
