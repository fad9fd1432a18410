/*
 * Snapshot of one stall: its time, stack traces, thread count and CPU ratio.
 */
package cn.com.cyvonex.libs.sauron.block

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class BlockInfo(
        val time: Long,//卡顿的时间
        val stackTraces: List<List<String>>?,//卡顿的堆栈
        val threadCount: Int,//卡顿期间运行的线程数
        val cpuRatio: Float//CPU占比
) : SauronInfo
