/*
 * Joins a MemoryIncInfo with a Float ratio and optional nested string lists.
 */
package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class MemoryBulgeInfo(
    val info: MemoryIncInfo,
    val ratio: Float,
    val stack: List<List<String>>?
) : SauronInfo
