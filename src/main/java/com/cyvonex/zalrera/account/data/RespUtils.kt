/*
 * Logs the code, message, data and success flag of a first-login response under one tag.
 */
package com.cyvonex.zalrera.account.data

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.zalrera.account.data.dto.FirstLoginResult
import com.cyvonex.zalrera.model.succeeded
import app.util3.Logger

object RespUtils {
    const val TAG = "RespUtils"

    /**
     * Logs the response only and leaves it unchanged.
     */
    fun logResponse(resp: CommonResponse<FirstLoginResult>) {
        Logger.log(
            TAG,
            "code:${resp.code}  msg:${resp.message}  data:${resp.data} result${resp.succeeded}"
        )
    }

}
