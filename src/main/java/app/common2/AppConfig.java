/*
 * Stores process-wide settings in static fields that any code can read without a context argument.
 * init turns the given context into the application context and writes it into four public fields
 * at once, so all four hold the same object. The flags are plain setters with defaults of debug
 * off, production on and retry on.
 */
package app.common2;

import android.app.Application;
import android.content.Context;

/**
 * App-wide settings held for the libraries: the Application and its context, the debug flag, whether
 * the build talks to the production environment and whether failed requests are retried. init() (or
 * setApplication) is called from the Application's onCreate; getReady() tells whether that happened.
 */
public class AppConfig {

    /**
     * Public and writable, so other code can assign these directly and bypass init; the getters
     * just return whatever is there.
     */
    public static Application app;
    public static Context appContext;
    public static Context context;
    public static Context mAppContext;

    private static boolean debug;
    /**
     * Defaults hold until a setter runs: production on and retries on, with debug off by Java's
     * default for a boolean.
     */
    private static boolean prodEnv = true;
    private static boolean retryEnabled = true;

    public static void init(Context ctx) {
        // A null context is ignored and earlier values stay.
        if (ctx == null) {
            return;
        }
        Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // app is only updated when the application context really is an Application; otherwise it
        // keeps its previous value, possibly null, while the other three fields are still set.
        if (appCtx instanceof Application) {
            app = (Application) appCtx;
        }
        appContext = appCtx;
        context = appCtx;
        mAppContext = appCtx;
    }

    public static void setApplication(Application application) {
        init(application);
    }

    public static Application getApplication() {
        return app;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getmAppContext() {
        return mAppContext;
    }

    /** True once the Application has been handed over. */
    public static boolean getReady() {
        // Ready depends on appContext only, so init with any non-null context counts even when app
        // stayed null.
        return appContext != null;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setProdEnv(boolean isProdEnv) {
        prodEnv = isProdEnv;
    }

    public static boolean isProdEnv() {
        return prodEnv;
    }

    public static void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }

    public static boolean isRetryEnabled() {
        return retryEnabled;
    }
}
