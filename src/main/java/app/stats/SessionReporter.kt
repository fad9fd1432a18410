/*
 * Logs a session length in seconds. When the APM engine already has a page tracker, it also sends
 * the length as a business event with the value under "duration".
 */
package app.stats

import app.apm.ApmEngine
import app.util3.Logger
import com.cyvonex.apm.eventenum.EventType
import org.json.JSONObject

/**
 * Reports how long the app was in use, from its first screen until the last one closed; the
 * duration goes to the log and, once the APM engine is set up, to APM as a business event.
 */
object SessionReporter {
    private const val TAG = "SessionReporter"
    private const val EVENT_SESSION_DURATION = "app_session_duration"

    fun reportDuration(seconds: Float) {
        Logger.log(TAG, "session duration:${seconds}s")
        val engine = ApmEngine.getInstance()
        // Before the tracker exists, the value is only logged; it is not kept to send later.
        if (engine.pageTracker != null) {
            engine.report(EventType.business, EVENT_SESSION_DURATION, JSONObject().put("duration", seconds.toDouble()))
        }
    }
}
