package cn.com.cyvonex.libs.sauron.cpu

import cn.com.cyvonex.libs.sauron.base.SauronInfo
import cn.com.cyvonex.libs.sauron.thread.ThreadInfo

/**
 * cpu info
 *
 * @property ratio  cpu占用率
 * @property kernelCount 内核数
 * @property threadCount 线程数
 * @property threads 线程列表
 */
data class CpuInfo(
    val ratio: Float,
    val kernelCount: Int,
    val threadCount: Int,
    val threads: List<ThreadInfo>
) : SauronInfo
