/*
 * Groups an optional name with one GcIncInfo and one MemoryIncInfo.
 */
package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class MemoryIncInfos(
    val name: String?,
    val gcIncInfo: GcIncInfo,
    val memoryIncInfo: MemoryIncInfo
) : SauronInfo
