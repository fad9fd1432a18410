/*
 * Retrofit interface whose calls return RxJava 1 Observables, with paths relative to the client's
 * base url. POST bodies are wrapped in PostBean, and the query names must match the server's
 * parameters.
 */
package com.cyvonex.zalrera.quaroza.service

import com.cyvonex.zalrera.obvira.bean.PostBean
import com.cyvonex.zalrera.obvira.bean.VLogItemBean
import com.cyvonex.zalrera.quaroza.bean.UnlockCourseRequest
import com.cyvonex.zalrera.quaroza.bean.VlogViewRequest
import com.cyvonex.zalrera.quaroza.bean.UnlockCourseResponse
import com.melderio.cyvonex.engine.network.response.BaseResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * Vlog list requests of QuaroZaPresenter: the page of vlogs of a student, unlocking a vlog's
 * course and reporting that a vlog was viewed.
 */
interface QuaroZaService {

    /**
     * current/size page the student's vlog records (the answer carries current and pages).
     */
    @GET("api/adult-app/vlog/getVlogList")
    fun getVlogList(@Query("studentId") studentId: Long,
                    @Query("current") current: Long,
                    @Query("size") size: Long): Observable<CommonResponse<VLogItemBean>>

    @POST("api/adult-app/vlog/unlockCourse")
    fun unlockCourse(@Body body: PostBean<UnlockCourseRequest>): Observable<BaseResponse<UnlockCourseResponse>>

    /**
     * The view report's data is typed Any, so callers can rely only on the response envelope.
     */
    @POST("api/adult-app/vlog/view")
    fun postVlogView(@Body body: PostBean<VlogViewRequest>): Observable<BaseResponse<Any>>
}
