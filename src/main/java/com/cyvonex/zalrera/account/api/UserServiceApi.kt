/*
 * Retrofit declarations for two user lookups keyed by a `studentId` query parameter. Each returns
 * a CommonResponse wrapper. The paths have no leading slash, so Retrofit resolves them against the
 * base URL's path.
 */
package com.cyvonex.zalrera.account.api

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.zalrera.account.data.dto.BaseInfoDataResp
import com.cyvonex.zalrera.account.data.dto.FirstLoginResult
import retrofit2.http.GET
import retrofit2.http.Query

interface UserServiceApi {
    @GET(BASE_INFO_PATH)
    suspend fun baseInfo(@Query("studentId") studentId: String): CommonResponse<BaseInfoDataResp>

    @GET(IS_FIRST_LOGIN_PATH)
    suspend fun isFirstLogin(@Query("studentId") studentId: String): CommonResponse<FirstLoginResult>

    companion object {
        const val BASE_INFO_PATH = "api/adult-app/user/baseInfo"

        const val IS_FIRST_LOGIN_PATH = "api/adult-app/user/isFirstLogin"
    }
}
