/*
 * Writes debug log lines that put the display metrics of an activity or application next to the
 * system-wide metrics. Both methods do nothing unless AiAppConfig.debug is set.
 */
package app.util4;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.aichat.init.AiAppConfig;
import app.util3.Logger;

public class DisplayMetricsLogger {

    public static final String TAG = "ShowMetrics";

    public static void logActivityMetrics(Activity activity, String name) {
        if(!AiAppConfig.debug) {
            return;
        }

        // Resources.getSystem() is not tied to the app, so its metrics are the system baseline
        // that the app and activity values are compared with.
        DisplayMetrics dmSystem = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics dmApp = activity.getApplication().getResources().getDisplayMetrics();
        // The activity's own resources are logged apart from the application's, because the two
        // can hold different metrics; the process id tells apart entries from different processes.
        Logger.log(TAG, "logMetrics  name:" + name + "   activityDm:" + activity.getResources().getDisplayMetrics() +
                "  appDm:" + dmApp + "  systemDm:" + dmSystem + "PID:" + android.os.Process.myPid());
    }

    public static void logAppMetrics(Application application, String name) {

        if(!AiAppConfig.debug) {
            return;
        }
        DisplayMetrics dmSystem = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics dmApp = application.getResources().getDisplayMetrics();
        // Unlike the activity variant, this line has no activity metrics and no process id.
        Logger.log(TAG, "logMetricsApp name:" + name + "   appDm:" + dmApp +
                "  systemDm:" + dmSystem);
    }

}
