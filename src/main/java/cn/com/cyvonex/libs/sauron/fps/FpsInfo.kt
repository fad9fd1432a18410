package cn.com.cyvonex.libs.sauron.fps

import cn.com.cyvonex.libs.sauron.base.SauronInfo

/**
 * fps info
 *
 * @property consumeTime 耗时
 * @property stacks 函数栈
 */
data class FpsInfo(
    val consumeTime: Long,
    var stacks: List<List<String>>?
) : SauronInfo
