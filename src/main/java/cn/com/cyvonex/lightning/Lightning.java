/*
 * Static holder that init must fill before the getters return non-null values.
 */
package cn.com.cyvonex.lightning;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the lightning (live class) module: keeps the host's context and application.
 */
public class Lightning {
    private static Context context;
    private static Application application;

    public static void init(Context appContext, Application app) {
        // The application context of appContext is kept rather than appContext itself, so an
        // activity passed in is not retained; a null appContext throws.
        context = appContext.getApplicationContext();
        application = app;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }
}
