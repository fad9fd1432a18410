/*
 * Retrofit GET endpoint for round info; the id string goes in the roundIds query parameter and the
 * reply is a CommonListResponse.
 */
package com.cyvonex.zalrera.h5media.service

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface VlogService {

    @GET("api/adult-app/lightCourse/getRoundInfo")
    fun getQingListData(@Query("roundIds") id: String):Call<CommonListResponse<VLogReviewResponse>>

}
