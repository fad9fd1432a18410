package cn.com.cyvonex.libs.sauron.launch

import cn.com.cyvonex.libs.sauron.base.SauronInfo

/**
 * Fragment启动时间
 *
 * @property name fragment 名字
 */
data class FragmentStartInfo(
    var name: String?,
    var attachTime: Long = 0,
    var createTime: Long = 0,
    var createViewTime: Long = 0,
    var activityCreateTime: Long = 0,
    var startTime: Long = 0,
    var resumeTime: Long = 0
) : SauronInfo
