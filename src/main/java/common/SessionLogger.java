/*
 * Writes one info line under the ShowTimeSession tag with the student and activity ids; null ids
 * print as null.
 */
package common;

import android.util.Log;

/** Logs the start of a follow-along recording session (child and activity). */
public class SessionLogger {
    private static final String TAG = "ShowTimeSession";

    public static void log(String studentId, String activityId) {
        Log.i(TAG, "session student=" + studentId + " activity=" + activityId);
    }
}
