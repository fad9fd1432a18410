package cn.com.cyvonex.libs.sauron.launch

import cn.com.cyvonex.libs.sauron.base.SauronInfo

/**
 * App启动信息
 *
 * @property launchTime App 启动时间(第一个Activity-onCreate回调的时间)
 * @property name 冷启动第一个页面名称
 */
data class AppStartInfo(
    var attachTime: Long = 0,
    var createTime: Long = 0,
    var launchTime: Long = 0,
    var name: String? = ""
) : SauronInfo
