/*
 * One lazily made instance owns a HandlerThread, started at construction, whose handler reposts a
 * sampling Runnable every intervalMillis. install clears the buffer and starts the chain;
 * uninstall stops it and publishes a copy to lastStacks. The two calls must therefore come in
 * pairs around each message.
 */
package sauron.internal.core.runtime.monitor.block

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * Samples the main thread's stack while one main-looper message runs: [install] at the message's
 * start, [uninstall] at its end. The stacks of the last message are in [lastStacks].
 */
class BlockInstrumentation private constructor(private val intervalMillis: Long) {

    private val thread = HandlerThread("sauron-block").also { it.start() }
    private val handler = Handler(thread.looper)
    private val current = ArrayList<List<String>>()

    @Volatile
    var lastStacks: List<List<String>> = emptyList()
        private set

    private val sample = object : Runnable {
        override fun run() {
            val frames = Looper.getMainLooper().thread.stackTrace.map { it.toString() }
            synchronized(current) { current.add(frames) }
            handler.postDelayed(this, intervalMillis)
        }
    }

    fun install() {
        synchronized(current) { current.clear() }
        // Removing first keeps a single chain even when install is called twice without uninstall.
        handler.removeCallbacks(sample)
        // The first sample waits one interval: a 50 ms message leaves no stacks, a 350 ms message
        // about three.
        handler.postDelayed(sample, intervalMillis)
    }

    fun uninstall() {
        handler.removeCallbacks(sample)
        // The copy means the next install's clear cannot change a list that readers already hold.
        lastStacks = synchronized(current) { ArrayList(current) }
    }

    companion object {
        private const val DEFAULT_INTERVAL_MILLIS = 100L

        @Volatile
        private var instance: BlockInstrumentation? = null

        @JvmStatic
        fun getInstance(): BlockInstrumentation =
            instance ?: synchronized(this) { instance ?: BlockInstrumentation(DEFAULT_INTERVAL_MILLIS).also { instance = it } }
    }
}
