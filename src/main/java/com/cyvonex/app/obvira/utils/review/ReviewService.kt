package com.cyvonex.app.obvira.utils.review

import com.melderio.cyvonex.engine.network.response.CommonResponse
import retrofit2.http.GET

/**
 * Retrofit service for the app review status, whose Boolean payload may be null, so callers must
 * handle that case.
 */
interface ReviewService {

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/experiment/appReviewStatus")
    fun appReviewStatus(): retrofit2.Call<CommonResponse<Boolean?>>
}
