/*
 * Stores suppressed exceptions in one shared weak map keyed by the cause and locks on the map
 * itself. Adding an exception to itself is ignored. getSuppressed returns a copy, or an empty list
 * for a cause it does not know.
 */
package platform

import java.util.Collections
import java.util.WeakHashMap

/**
 * Suppressed exceptions where the platform's Throwable has none (before API 19): they are kept
 * here per cause, weakly, so a cause that is no longer used is not held.
 */
open class ThrowableSuppressorBase {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (cause !== exception) {
            synchronized(suppressed) {
                suppressed.getOrPut(cause) { ArrayList() }.add(exception)
            }
        }
    }

    open fun getSuppressed(exception: Throwable): List<Throwable> =
        synchronized(suppressed) { suppressed[exception]?.toList() ?: Collections.emptyList() }

    private companion object {
        private val suppressed = WeakHashMap<Throwable, MutableList<Throwable>>()
    }
}
