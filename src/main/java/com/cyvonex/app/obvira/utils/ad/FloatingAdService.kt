package com.cyvonex.app.obvira.utils.ad

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.app.obvira.utils.ad.bean.FloatingAdBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service that fetches the floating ad config for a student id; the returned Call runs
 * only when the caller executes or enqueues it.
 */
interface FloatingAdService {

    @GET("/gw/pangolin/api/newbie/enter")
    fun getFloatingAdConfig(@Query("studentId") studentId: String): retrofit2.Call<CommonResponse<FloatingAdBean>>

}
