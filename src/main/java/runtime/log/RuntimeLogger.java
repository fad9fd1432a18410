/*
 * Logs at info level, with the given context's package name at the start of each line.
 */
package runtime.log;

import android.content.Context;
import android.util.Log;

/** Writes a runtime event of the app (a short text) to the app's log under the tag "RuntimeLog". */
public class RuntimeLogger {
    public static final String TAG = "RuntimeLog";

    public static void logRuntime(Context context, String content) {
        // A null context gives an empty prefix, so the line then starts with a space.
        String process = context == null ? "" : context.getPackageName();
        Log.i(TAG, process + " " + content);
    }
}
