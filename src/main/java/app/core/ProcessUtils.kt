/*
 * Tells whether the current process is the app's main process. It compares the name the system
 * reports for this pid with the processName declared in the package's ApplicationInfo.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * 进程工具类
 */

object ProcessUtils {

    fun getProcessName(context: Context): String? {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        return applicationInfo.processName
    }

    /**
     * Any exception from the lookup is swallowed, and the result is then false.
     */
    fun isMainProcess(context: Context): Boolean {
        var isMainProcess = false
        try {
            isMainProcess = matchesProcess(context, Process.myPid(), getProcessName(context))
        } catch (e: Exception) {
        }

        return isMainProcess
    }

    /**
     * The first running entry whose pid matches decides the result. A null name, or no entry with
     * that pid, gives false.
     */
    fun matchesProcess(context: Context, pid: Int, processName: String?): Boolean {
        if (processName == null) return false
        val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses
        for (processInfo in appProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName == processName
            }
        }
        return false
    }
}
