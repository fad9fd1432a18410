package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

/**
 * 该类不是data类，实例按引用比较相等
 */
class MemoryInfo(
    val pss: Int,
    val dalvikPss: Int,
    val nativePss: Int,
    val otherPss: Int
) : SauronInfo
