/*
 * Application extensions that find a process name by pid in ActivityManager's running-process
 * list, and use that name to test for the main process.
 */
package com.cyvonex.study.network.kt.ext

import android.app.ActivityManager
import android.app.Application
import android.content.Context

/**
 * 根据进程号获取进程名
 */
fun Application.processNameByProcessId(processId:Int): String {
    val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (runningAppProcess in am.runningAppProcesses) {
        if (processId == runningAppProcess.pid) {
            return runningAppProcess.processName
        }
    }
    // An unmatched pid yields an empty string, so thisProcessIsMain then returns false.
    return ""
}

/**
 * 当前进程是否为主进程
 */
fun Application.thisProcessIsMain(processId:Int): Boolean {
    return processNameByProcessId(processId) == applicationContext.packageName
}
