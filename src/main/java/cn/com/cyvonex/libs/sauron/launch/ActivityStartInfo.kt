package cn.com.cyvonex.libs.sauron.launch

import cn.com.cyvonex.libs.sauron.base.SauronInfo

/**
 * Activity启动时间
 *
 * @property name 页面名字
 */
data class ActivityStartInfo(
    val name: String? = "default", var createTime: Long = 0,
    var startTime: Long = 0, var resumeTime: Long = 0
) : SauronInfo
