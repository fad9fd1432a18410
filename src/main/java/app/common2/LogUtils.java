/*
 * Writes app log lines under one tag or a given one, and prefixes each with the ids last passed to
 * reportEvent. Info lines appear only when AppConfig.isDebug() is true, while plain errors always
 * appear. The two id fields are static, so whatever reportEvent stored last applies to every later
 * line from any caller.
 */
package app.common2;

import android.util.Log;

/** The app's log helpers; reportEvent records the ids that later log lines carry. */
public class LogUtils {
    public static final String TAG = "AppLog";
    private static String studentId = "";
    private static String parentId = "";

    public static void logInfo(String msg) {
        if (AppConfig.isDebug()) {
            Log.i(TAG, prefix() + msg);
        }
    }

    public static void logInfoTagged(String tag, String msg) {
        if (AppConfig.isDebug()) {
            Log.i(tag, prefix() + msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, prefix() + msg);
    }

    public static void logErrorTagged(String tag, String msg) {
        Log.e(tag, prefix() + msg);
    }

    /** An error with a detail line; always logs when force is set, else only in debug builds. */
    public static void logErrorFull(String msg, String detail, boolean force) {
        if (force || AppConfig.isDebug()) {
            Log.e(TAG, prefix() + msg + " (" + detail + ")");
        }
    }

    public static void reportEvent(long student, String parent) {
        // A numeric id is never empty, so this overload always turns the prefix on, even for 0.
        reportEvent(String.valueOf(student), parent);
    }

    public static void reportEvent(String student, String parent) {
        // Null becomes empty so prefix() can call isEmpty without a null check.
        studentId = student == null ? "" : student;
        parentId = parent == null ? "" : parent;
    }

    private static String prefix() {
        // The prefix appears once either id is set, parent first: after reportEvent(42, "p7"), "x"
        // is logged as "[p7/42] x"; with only the student set it reads "[/42] x".
        return studentId.isEmpty() && parentId.isEmpty() ? "" : "[" + parentId + "/" + studentId + "] ";
    }
}
