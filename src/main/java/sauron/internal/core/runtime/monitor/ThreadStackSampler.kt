/*
 * A Runnable on a private HandlerThread grabs the main thread's frames, stamps them with
 * wall-clock time, appends them to a bounded deque and posts itself again. start begins this chain
 * once, and samplesBetween reads under the same lock the sampler writes with.
 */
package sauron.internal.core.runtime.monitor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * Samples the main thread's stack every [intervalMillis] on a thread of its own and keeps the
 * latest [maxSamples] samples (time + frames).
 */
class ThreadStackSampler(private val intervalMillis: Long = 300L, private val maxSamples: Int = 100) {

    private val samples = ArrayDeque<Pair<Long, List<String>>>()
    private var thread: HandlerThread? = null
    @Volatile
    private var handler: Handler? = null

    private val sample = object : Runnable {
        override fun run() {
            val frames = Looper.getMainLooper().thread.stackTrace.map { it.toString() }
            synchronized(samples) {
                // The oldest sample leaves first; with the defaults, 100 samples at 300 ms cover
                // about 30 seconds.
                if (samples.size >= maxSamples) {
                    samples.removeFirst()
                }
                samples.addLast(System.currentTimeMillis() to frames)
            }
            handler?.postDelayed(this, intervalMillis)
        }
    }

    @Synchronized
    fun start() {
        // A repeat call returns at once, and @Synchronized keeps two concurrent calls from making
        // two threads.
        if (thread != null) return
        val t = HandlerThread("sauron-stack-sampler")
        t.start()
        thread = t
        val h = Handler(t.looper)
        handler = h
        h.post(sample)
    }

    /** The samples taken between [startMillis] and [endMillis] (wall clock). */
    fun samplesBetween(startMillis: Long, endMillis: Long): List<List<String>> = synchronized(samples) {
        // Both ends are inclusive, and the result is a new list that stays valid after the lock is
        // released.
        samples.filter { it.first in startMillis..endMillis }.map { it.second }
    }
}
