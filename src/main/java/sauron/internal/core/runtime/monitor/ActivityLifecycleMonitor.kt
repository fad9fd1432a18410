/*
 * before() stores a start time at each pre callback, and after(), at the matching post callback,
 * reports the elapsed time to every plugin. Start times sit in a per-activity array indexed by
 * lifecycle tag, accessed under the map's lock. The plain callbacks stay empty because timing uses
 * only the pre/post pairs.
 */
package sauron.internal.core.runtime.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import cn.com.cyvonex.libs.sauron.Sauron
import cn.com.cyvonex.libs.sauron.base.BasePlugin
import cn.com.cyvonex.libs.sauron.base.SauronTrace
import java.util.WeakHashMap

/**
 * Times every Activity lifecycle callback (the pre/post callbacks the platform gives from API 29)
 * and tells Sauron's plugins before and after each, with the time the callback took.
 */
class ActivityLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    /**
     * Weak keys let a collected activity drop out even if it never reached post-destroy. Each
     * array has ON_DESTROY + 1 slots, so every tag must lie between 0 and ON_DESTROY.
     */
    private val starts = WeakHashMap<Activity, LongArray>()

    /**
     * A NullPointerException while fetching the plugins yields an empty list, so the callback
     * reports to nobody instead of crashing.
     */
    private fun plugins(): List<BasePlugin> = try {
        Sauron.getInstance().plugins
    } catch (e: NullPointerException) {
        emptyList()
    }

    private fun before(@SauronTrace.LIFE_TAG tag: Int, activity: Activity) {
        synchronized(starts) {
            // The time is taken before traceBefore runs, so the measured span includes the
            // plugins' own before work.
            starts.getOrPut(activity) { LongArray(SauronTrace.ON_DESTROY + 1) }[tag] = SystemClock.elapsedRealtime()
        }
        plugins().forEach { it.traceBefore(tag, activity) }
    }

    private fun after(@SauronTrace.LIFE_TAG tag: Int, activity: Activity) {
        val start = synchronized(starts) {
            val times = starts[activity]
            // The entry is dropped at the end of destroy, so a finished activity keeps no slot.
            if (tag == SauronTrace.ON_DESTROY) {
                starts.remove(activity)
            }
            times?.get(tag) ?: 0L
        }
        // Zero means no pre callback was stored for this tag, for example when the monitor was
        // registered partway through; nothing is reported.
        if (start <= 0L) return
        // elapsedRealtime is monotonic: a pre callback at 1000 ms and a post callback at 1045 ms
        // give 45 ms.
        val consumeTime = SystemClock.elapsedRealtime() - start
        plugins().forEach { it.traceAfter(tag, consumeTime, activity) }
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) = before(SauronTrace.ON_CREATE, activity)

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) = after(SauronTrace.ON_CREATE, activity)

    override fun onActivityPreStarted(activity: Activity) = before(SauronTrace.ON_START, activity)

    override fun onActivityPostStarted(activity: Activity) = after(SauronTrace.ON_START, activity)

    override fun onActivityPreResumed(activity: Activity) = before(SauronTrace.ON_RESUME, activity)

    override fun onActivityPostResumed(activity: Activity) = after(SauronTrace.ON_RESUME, activity)

    override fun onActivityPrePaused(activity: Activity) = before(SauronTrace.ON_PAUSE, activity)

    override fun onActivityPostPaused(activity: Activity) = after(SauronTrace.ON_PAUSE, activity)

    override fun onActivityPreStopped(activity: Activity) = before(SauronTrace.ON_STOP, activity)

    override fun onActivityPostStopped(activity: Activity) = after(SauronTrace.ON_STOP, activity)

    override fun onActivityPreDestroyed(activity: Activity) = before(SauronTrace.ON_DESTROY, activity)

    override fun onActivityPostDestroyed(activity: Activity) = after(SauronTrace.ON_DESTROY, activity)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
