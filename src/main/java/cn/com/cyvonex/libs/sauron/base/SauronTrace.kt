/*
 * Declares hooks for timing an Activity lifecycle stage: traceBefore gets the stage tag, and
 * traceAfter gets the same tag plus the time consumed. Tags are the ON_* constants 0 to 5.
 */
package cn.com.cyvonex.libs.sauron.base

import android.app.Activity
import androidx.annotation.IntDef

interface SauronTrace {


    @IntDef(*[SauronTrace.ON_CREATE, SauronTrace.ON_START, SauronTrace.ON_RESUME, SauronTrace.ON_PAUSE, SauronTrace.ON_STOP, SauronTrace.ON_DESTROY])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LIFE_TAG

    fun traceBefore(@LIFE_TAG tag: Int, activity: Activity)

    fun traceAfter(@LIFE_TAG tag: Int, consumeTime: Long, activity: Activity)

    companion object {
        const val ON_CREATE = 0
        const val ON_START = 1
        const val ON_RESUME = 2
        const val ON_PAUSE = 3
        const val ON_STOP = 4
        const val ON_DESTROY = 5
    }


}
