/*
 * Holds the Application and a debug flag in static fields, set at start for the util helpers to
 * read.
 */
package util;

import android.app.Application;

/**
 * Application and debug flag for the util package's helpers.
 */
public class UtilContext {
    /**
     * This is null until setApplication is called.
     */
    private static Application application;
    private static boolean debug;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
