/*
 * Pairs a GcIncInfo with optional nested string lists; equality is by value.
 */
package cn.com.cyvonex.libs.sauron.memory

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class GcBusyInfo(
    val gcIncInfo: GcIncInfo,
    val stacks: List<List<String>>?
) : SauronInfo
