package com.cyvonex.appengine.network.kt.ext

/**
 *  API请求错误原因

 */
object HttpApiWrongState {

    /**
     * 错误原因
     * 用 kotlin 的扩展变量写法
     * 可以作为Throwable 的扩展变量，直接 Throwable().httpApiFailureCause = **
     */
    /** 无网络  */
    val FAILURE_CAUSE_NO_NET = "noNet"
    /** 非法状态  */
    val FAILURE_CAUSE_WRONGSTATE = "wrongState"
    /** 无信息 */
    val FAILURE_CAUSE_NO_INFO = "noInfo"
    /** 其他 */
    val FAILURE_CAUSE_OHTHER = "ONTHER"
}
