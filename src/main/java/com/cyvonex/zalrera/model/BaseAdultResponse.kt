/*
 * Converts server responses and thrown errors into Result. A response succeeds when its code
 * equals CODE_SUCCESS or isSuccess holds; throwables map by type, and an HttpException keeps its
 * HTTP status as errorCode.
 */
package com.cyvonex.zalrera.model

import com.melderio.cyvonex.engine.network.response.BaseResponse
import retrofit2.HttpException
import java.io.IOException

internal val <T> BaseResponse<T>.succeeded
    get() = code == BaseResponse.CODE_SUCCESS || isSuccess

fun <T> BaseResponse<T>.asResult() : Result<T> {
    return if(succeeded) {
        Result.Success(data)
    } else {
        Result.Error(errorCode = code,
            errorMsg = message ?: "")
    }
}

fun <T> Throwable.asResult() : Result<T> {
    return when (this) {
        is IOException -> Result.Error(
            this,
            AdultNetErrorCode.NETWORK_ERROR,
            "网络连接异常"
        )
        is HttpException -> Result.Error(
            this,
            code(),
            "网络响应异常"
        )
        else -> Result.Error(this, AdultNetErrorCode.UNKNOWN_ERROR)
    }
}
