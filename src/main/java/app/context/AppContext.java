/*
 * Keeps the running Application and a debug flag in static fields so code without a Context can
 * reach them. It also offers a check that throws unless the caller is on the recorded main thread.
 * init must run before any getter: getAppContext and get return the Application itself, while
 * getContext asks it for its application context.
 */
package app.context;

import android.app.Application;
import android.content.Context;

/**
 * app通用方法
 *
 */
public class AppContext {

    public static Application application;
    public static Thread mainThread;
    public static long startTime;
    public static long stopTime;
    public static long elapsedTime;

    /**
     * Throws NullPointerException if called before init or setApplication, because the field is
     * dereferenced directly.
     */
    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }


    private static boolean debug;

    public static void init(Application app) {
        setApplication(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Fails in two distinct ways: when mainThread was never assigned, and when the calling thread
     * is a different Thread object.
     */
    public static void assertOnMainThread() {
        if (mainThread == null) {
            throw new RuntimeException("Main thread not initAndStart yet!");
        }

        if (Thread.currentThread() != mainThread) {
            throw new RuntimeException("Current thread is not main thread!");
        }
    }
}
