/*
 * Logs error, info and debug messages to Android Log under one shared tag.
 */
package com.cyvonex.showtimeparent.utils

import android.util.Log

private val TAG = "RxDownload"

fun loge(message: String,
         throwable: Throwable? = null) {
    Log.e(TAG, message, throwable)
}

fun logi(message: String) {
    Log.i(TAG, message)
}

fun logd(message: String) {
    Log.d(TAG, message)
}
