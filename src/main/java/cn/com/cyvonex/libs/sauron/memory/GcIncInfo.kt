/*
 * Holds six Long counters compared by value; gcTimeInc and both block fields default to 0 when
 * omitted.
 */
package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class GcIncInfo(
    val allocCountInc: Long,
    val allocSizeInc: Long,
    val gcCountInc: Long,
    val gcTimeInc: Long = 0,
    val blockGcCountInc: Long = 0,
    val blockGcTimeInc: Long = 0
): SauronInfo
