/*
 * Records app and page startup timings and hands finished records to DataManager. markAttach and
 * markCreate stamp the app's attach and create times by subtracting a given elapsed offset from
 * SystemClock.elapsedRealtime(). The first traced activity onCreate then sets launchTime relative
 * to attachTime and saves the app record. Per-activity and per-fragment records open on the first
 * callback, are filled by later tags, and are saved and dropped on resume.
 */
package cn.com.cyvonex.libs.sauron.launch

import android.app.Activity
import android.os.SystemClock

import androidx.annotation.IntDef
import androidx.fragment.app.Fragment

import cn.com.cyvonex.libs.sauron.base.BasePlugin
import cn.com.cyvonex.libs.sauron.base.DataManager
import cn.com.cyvonex.libs.sauron.common.InfoTypes

import java.util.WeakHashMap

/**
 * 启动时间
 *
 * @constructor Create empty Launch plugin
 */
class LaunchPlugin : BasePlugin() {

    var appStartInfo = AppStartInfo()

    /**
     * Weak keys let records of pages that never resume go away with the page; an entry lives only
     * from onCreate to onResume.
     */
    var activityStarts = WeakHashMap<Activity, ActivityStartInfo>()

    private var fragmentStarts = WeakHashMap<Fragment, FragmentStartInfo>()

    /**
     * A stored value above zero blocks later markAttach calls; null, zero or negative lets the
     * next call overwrite it.
     */
    var attachElapsed: Long? = null

    companion object {
        const val ONATTACH = 0
        const val PERFORM_CREATE = 1
        const val PERFORM_CREATE_VIEW = 2
        const val PERFORM_ACTIVITY_CREATED = 3
        const val PERFORM_START = 4
        const val PERFORM_RESUME = 5
    }

    @Synchronized
    fun markAttach(elapsed: Long) {
        attachElapsed?.let { if (it > 0) return }
        attachElapsed = elapsed
        // Example: elapsedRealtime 5000 and elapsed 300 give attachTime 4700.
        appStartInfo.attachTime = SystemClock.elapsedRealtime() - elapsed
    }

    @Synchronized
    fun markCreate(elapsed: Long) {
        // Only the first call that stores a positive time wins.
        if (appStartInfo.createTime > 0) return
        appStartInfo.createTime = SystemClock.elapsedRealtime() - elapsed
    }

    override fun traceAfter(tag: Int, consumeTime: Long, activity: Activity) {
        super.traceAfter(tag, consumeTime, activity)
        if (!isEnabled()) return
        // pages of this library itself are not traced
        if (activity.javaClass.canonicalName!!.startsWith("cn.com.cyvonex.libs.sauron")) return
        // Any tag other than 0, 1 or 2 is ignored.
        when (tag) {
            // onCreate
            0 -> {
                // Example: attachTime 4700 and now 6200 give launchTime 1500; if markAttach never
                // ran, attachTime is 0 and launchTime is the raw clock value.
                if (appStartInfo.launchTime == 0L) {
                    appStartInfo.launchTime =
                        SystemClock.elapsedRealtime() - appStartInfo.attachTime
                    appStartInfo.name = activity.javaClass.canonicalName
                    DataManager.save(appStartInfo, InfoTypes.appStart())
                }
                // consumeTime becomes createTime, and a repeated onCreate replaces the record.
                activityStarts[activity] = ActivityStartInfo(activity.javaClass.canonicalName, consumeTime)
            }
            // onStart
            1 -> {
                activityStarts[activity]?.startTime = consumeTime
            }
            // onResume
            2 -> {
                activityStarts[activity]?.resumeTime = consumeTime
                activityStarts[activity]?.let { DataManager.save(it, InfoTypes.activityStart()) }
                // Removing after saving means a second onResume saves nothing.
                activityStarts.remove(activity)
            }
        }
    }

    fun traceFragment(@FRAGMENT_TAG tag: Int, consumeTime: Long, fragment: Fragment) {
        if (!isEnabled()) return
        when (tag) {
            ONATTACH -> {
                // Only ONATTACH opens a record; later tags for a fragment without one are dropped
                // by the safe calls.
                fragmentStarts[fragment] = FragmentStartInfo(fragment.javaClass.canonicalName, consumeTime)
            }
            PERFORM_CREATE -> {
                fragmentStarts[fragment]?.createTime = consumeTime
            }
            PERFORM_CREATE_VIEW -> {
                fragmentStarts[fragment]?.createViewTime = consumeTime
            }
            PERFORM_ACTIVITY_CREATED -> {
                fragmentStarts[fragment]?.activityCreateTime = consumeTime
            }
            PERFORM_START -> {
                fragmentStarts[fragment]?.startTime = consumeTime
            }
            PERFORM_RESUME -> {
                fragmentStarts[fragment]?.resumeTime = consumeTime
                fragmentStarts[fragment]?.let { DataManager.save(it, InfoTypes.fragmentStart()) }
                fragmentStarts.remove(fragment)
            }
        }
    }

    override fun start() {}

    override fun release() {}


    override fun stop() {}

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        value = [ONATTACH, PERFORM_CREATE, PERFORM_CREATE_VIEW,
            PERFORM_ACTIVITY_CREATED, PERFORM_START, PERFORM_RESUME]
    )
    /**
     * Limits traceFragment's tag to the six constants for lint checks.
     */
    annotation class FRAGMENT_TAG
}
