/*
 * Detects main-thread stalls when set as a Looper's message-logging Printer. The Looper calls
 * println once before and once after each message it dispatches, and this class treats the calls
 * alternately as begin and end. On begin it records the wall clock and the thread CPU clock and
 * installs BlockInstrumentation. On end, if the wall time exceeded thresholdMillis, it passes both
 * pairs of clock readings to the listener, and then it uninstalls. The logic depends on the calls
 * strictly alternating.
 */
package cn.com.cyvonex.libs.sauron.block

import android.os.Debug
import android.os.SystemClock
import android.util.Printer
import sauron.internal.core.runtime.monitor.block.BlockInstrumentation

/**
 * 根据主线程Looper的打印信息检测卡顿
 */
class BlockPrinter(private var listener: BlockListener?,private var thresholdMillis:Int) : Printer {

    private var blockStartMillis: Long = 0
    private var blockStartThreadMillis: Long = 0
    /**
     * Flips on every counted println; a missed call would swap begin and end.
     */
    private var inBlock: Boolean = false


    init {
        // Rejecting null here is what lets notifyBlock use the !! on the listener.
        if(listener == null){
            throw IllegalArgumentException("BlockListener cannot be null")
        }
    }

    /**
     * 主线程事件执行超出设定的阈值，则执行卡顿回调。
     */
    override fun println(x: String?) {
        // While a debugger is attached, calls return without flipping inBlock, so time spent
        // paused at breakpoints is not reported.
        if (Debug.isDebuggerConnected())
            return

        if (!inBlock) {//进入
            blockStartMillis = System.currentTimeMillis()
            blockStartThreadMillis = SystemClock.currentThreadTimeMillis()
            inBlock = true

            startMonitoring()
        } else {//退出
            val currentTimeMillis = System.currentTimeMillis()
            inBlock = false

            // With a threshold of 100, a start at 1000 and an end at 1150, the 150 elapsed exceeds
            // 100 and is reported; exactly 100 is not, since the comparison is strict.
            if (exceedsThreshold(currentTimeMillis))
                notifyBlock(currentTimeMillis)

            stopMonitoring()
        }
    }

    /**
     * [currentTimeMillis]:退出时间
     */
    private fun exceedsThreshold(currentTimeMillis: Long): Boolean =
            (currentTimeMillis - blockStartMillis) > thresholdMillis

    /**
     * [currentTimeMillis]:退出时间
     * */
    private fun notifyBlock(currentTimeMillis: Long) {
        // The end thread time is read here, slightly after the wall end time taken in println.
        listener!!.onBlockEvent(blockStartMillis, currentTimeMillis, blockStartThreadMillis, SystemClock.currentThreadTimeMillis())
    }

    private fun stopMonitoring() {
        BlockInstrumentation.getInstance().uninstall()
    }

    private fun startMonitoring() {
        BlockInstrumentation.getInstance().install()
    }


    /**
     * Receives the wall-clock and thread-time bounds of each message that exceeded the threshold.
     */
    interface BlockListener {
        /**
         * 卡顿回调
         *
         * @param realTimeStart   [System.currentTimeMillis]() when the event starts.
         * @param realTimeEnd     [System.currentTimeMillis]() when the event ends.
         * @param threadTimeStart [SystemClock.currentThreadTimeMillis]() when the
         * event starts.
         * @param threadTimeEnd   [SystemClock.currentThreadTimeMillis]() when the
         * event ends.
         */
        fun onBlockEvent(realTimeStart: Long, realTimeEnd: Long, threadTimeStart: Long, threadTimeEnd: Long)
    }
}
