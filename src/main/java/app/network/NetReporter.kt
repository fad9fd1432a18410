/*
 * Writes one error line tagged "NetReporter" in the form "<observer class name> noNetwork=<flag>
 * <message>".
 */
package app.network

import app.common2.LogUtils

/** Logs a failed request of an observer: the observer, whether the device was offline, and the cause. */
object NetReporter {

    @JvmStatic
    fun reportNetError(observer: Any, noNetwork: Boolean, message: String) {
        LogUtils.logErrorTagged("NetReporter", observer.javaClass.name + " noNetwork=" + noNetwork + " " + message)
    }
}
