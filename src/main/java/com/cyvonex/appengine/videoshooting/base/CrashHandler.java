/*
 * Records uncaught exceptions to a log file and then passes them on. getInstance gives one shared
 * handler. init must run with a context before any crash, so the cache folder is known; it
 * installs this handler as the process default and remembers the previous default.
 * uncaughtException appends a timestamp, the thread name and the stack trace, then delegates to
 * that previous handler.
 */
package com.cyvonex.appengine.videoshooting.base;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to crash/crash.log in the app's cache folder, then hands it to the
 * handler that was installed before (which ends the process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Stops a second init from making the handler its own successor, which would make
        // uncaughtException call itself endlessly.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing is only logged, including the null context left when init
        // never ran, so the exception still reaches the previous handler.
        try {
            File dir = new File(context.getCacheDir(), "crash");
            if (dir.exists() || dir.mkdirs()) {
                // The file is opened in append mode, so crash.log collects every crash.
                try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true))) {
                    pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                            + " " + thread.getName());
                    ex.printStackTrace(pw);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "writing crash log failed", e);
        }
        // With no previous handler recorded, the method simply returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
