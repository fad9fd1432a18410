/*
 * Base of the monitoring plugins. Its trace hooks are empty defaults, so a plugin overrides only
 * the callbacks it needs. Subclasses must supply the start, stop and release steps.
 */
package cn.com.cyvonex.libs.sauron.base

import android.app.Activity

/**
 * A monitoring plugin of Sauron: started/stopped/released by Sauron, told about every traced
 * Activity lifecycle callback; a plugin that is not enabled ignores the traces.
 */
abstract class BasePlugin : SauronTrace {

    /**
     * Every plugin starts enabled.
     */
    private var enabled = true

    /**
     * Open, so a subclass can add its own conditions; setEnabled still only changes the flag.
     */
    open fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun traceBefore(@SauronTrace.LIFE_TAG tag: Int, activity: Activity) {
    }

    override fun traceAfter(@SauronTrace.LIFE_TAG tag: Int, consumeTime: Long, activity: Activity) {
    }

    abstract fun start()

    abstract fun stop()

    abstract fun release()
}
