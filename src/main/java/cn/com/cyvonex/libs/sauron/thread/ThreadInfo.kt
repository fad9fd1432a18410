/*
 * Carries a thread count and an optional list of thread names.
 */
package cn.com.cyvonex.libs.sauron.thread

import cn.com.cyvonex.libs.sauron.base.SauronInfo

data class ThreadInfo(
        val count: Int,
        val names: List<String>?
) : SauronInfo
