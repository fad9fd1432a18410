/*
 * Outcome handed to observers; code keeps -102 unless a failure sets it.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

data class NetResult<T>(
    val isSuccess: Boolean,
    var code: Int = -102,
    var msg: String? = null,
    var data: T? = null
)
