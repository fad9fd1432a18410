/*
 * Finds the name of the calling process by matching its pid against the running app processes; it
 * returns an empty string when nothing matches or when any exception occurs.
 */
package process;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessNameUtils {

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Every entry is scanned without breaking, so if several entries share the pid, the
            // last one's name is returned.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return processName;
    }
}
