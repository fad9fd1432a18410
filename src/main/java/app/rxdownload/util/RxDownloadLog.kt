/*
 * Thin wrappers over android.util.Log that tag every message with RxDownload; logError also passes
 * an optional throwable.
 */
package app.rxdownload.util

import android.util.Log

private val TAG:String = "RxDownload"

internal fun logDebug(message: String) {
    Log.d(TAG,message)
}

internal fun logError(message: String, throwable: Throwable? = null) {
    Log.e(TAG,message,throwable)
}

internal fun logInfo(message: String) {
    Log.i(TAG,message)
}
