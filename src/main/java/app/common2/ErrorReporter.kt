package app.common2

import com.cyvonex.appengine.network.kt.ext.httpApiFailureCause

/**
 * Marks a failed request's throwable with its failure reason (one of [ErrorType]'s), read back
 * by [causeOf]; null when none was reported.
 */
object ErrorReporter {

    @JvmStatic
    fun report(e: Throwable, reason: String) {
        e.httpApiFailureCause = reason
    }

    @JvmStatic
    fun causeOf(e: Throwable): String? = e.httpApiFailureCause
}
