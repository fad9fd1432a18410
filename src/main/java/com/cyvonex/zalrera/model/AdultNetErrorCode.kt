/*
 * Negative codes for Result.Error when a failure has no server or HTTP status code.
 */
package com.cyvonex.zalrera.model

object AdultNetErrorCode {
    /** 未知的错误（非网络请求） **/
    const val UNKNOWN_ERROR = -100

    /** 网络请求错误 **/
    const val NETWORK_ERROR = -101
}
