/*
 * Holds the same six Long fields as GcIncInfo, named with underscores, and the last three default
 * to 0.
 */
package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class GcInfo(
    val _allocCount: Long,
    val _allocSize: Long,
    val _gcCount: Long,
    val _gcTime: Long = 0,
    val _blockGcCount: Long = 0,
    val _blockGcTime: Long = 0
) : SauronInfo
