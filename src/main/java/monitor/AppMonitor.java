/*
 * Starts crash reporting by passing the application and the debug flag straight to
 * CrashReportHelper, keeping no state of its own.
 */
package monitor;

import android.app.Application;

import app.crashreport.CrashReportHelper;

/**
 * The app's crash monitor: crash reporting with the account/session extras and usage saving.
 */
public class AppMonitor {

    public static void init(Application application, boolean isDebug) {
        CrashReportHelper.initCrashReport(application, isDebug);
    }
}
