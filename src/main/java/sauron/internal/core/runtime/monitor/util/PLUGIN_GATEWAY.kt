/*
 * Once opened the gate never closes; volatile makes the change visible to hooks on any thread.
 */
package sauron.internal.core.runtime.monitor.util

/**
 * Gate of the monitoring hooks: Sauron opens it when it is built; until then [isOpen] is false
 * and hooks have nothing to report to.
 */
object PLUGIN_GATEWAY {

    @Volatile
    var isOpen = false
        private set

    @JvmStatic
    fun init() {
        isOpen = true
    }
}
