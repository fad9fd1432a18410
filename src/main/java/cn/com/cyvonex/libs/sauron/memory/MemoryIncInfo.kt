/*
 * Holds four Int fields compared by value, unlike the reference-compared MemoryInfo.
 */
package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class MemoryIncInfo(
    val pssInc: Int,
    val dalvikPssInc: Int,
    val nativePssInc: Int,
    val otherPssInc: Int
) : SauronInfo
