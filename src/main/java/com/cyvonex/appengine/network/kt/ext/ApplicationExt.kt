/*
 * Finds a process name by pid among the app's running processes, returning an empty string when
 * none matches. thisProcessIsMain treats the process named exactly like the package as the main
 * one.
 */
package com.cyvonex.appengine.network.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

fun Application.processNameByProcessId( processId: Int ): String {
    val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (info in manager.runningAppProcesses as List<ActivityManager.RunningAppProcessInfo>) {
        if (processId == info.pid) {
            return info.processName
        }
    }
    return ""
}

fun Application.thisProcessIsMain(processId: Int ):Boolean {
    return processNameByProcessId(processId) == applicationContext.packageName
}
