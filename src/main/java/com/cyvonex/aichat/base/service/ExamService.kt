/*
 * Declares Retrofit endpoints for the kp-speaking exam flow: common info, student energy,
 * latest-practice and exam detail lookups, posting an exam turn, fetching a report, and a batch
 * status list. Each method returns an RxJava 1 Observable. Most wrap the reply in CommonResponse,
 * but the status list uses CommonListResponse. Callers choose the schedulers and unwrap the
 * envelope themselves. Both POST methods take their payload wrapped in PostBean.
 */
package com.cyvonex.aichat.base.service

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.exam.ExamRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean
import com.cyvonex.zalrera.obvira.bean.PostBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface ExamService {

    /**
     * Kotlin callers that omit onlineClassId or labelId send -1 for them, while studentId,
     * examType, mode and format are always sent.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/commonInfo")
    fun getChatCommonInfo(@Query("studentId") studentId: Long,
                          @Query("examType") examType: String,
                          @Query("mode") mode: String,
                          @Query("format") format: String,
                          @Query("onlineClassId") onlineClassId: Long = -1,
                          @Query("labelId") labelId: Long = -1): Observable<CommonResponse<ChatCommonBean>>

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getStudentEnergy")
    fun getEnergy(@Query("studentId") studentId: Long): Observable<CommonResponse<ChatCommonBean.StudentEnergy>>

    /**
     * The examId argument goes out under the lessonId query name, not examId.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getLatestPracticeExamDetail")
    fun getGaltaFenHistory(@Query("studentId") studentId: Long, @Query("lessonId") examId: Long): Observable<CommonResponse<ChatDetailBean>>

    /**
     * examId is an Int here, while getGaltaFenHistory takes a Long for the same kind of value.
     * Convert at the call site.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getExamDetail")
    fun getExamHistory(@Query("studentId") studentId: Long, @Query("examId") examId: Int): Observable<CommonResponse<ChatDetailBean>>

    /**
     * The reply uses the same ChatResponseBean as the practice chat posts, but the request is an
     * ExamRequestBean.
     */
    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/exam")
    fun postChat(@Body body: PostBean<ExamRequestBean>): Observable<CommonResponse<ChatResponseBean>>

    /**
     * The report payload is typed Any, so callers must interpret the data field themselves.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examReport")
    fun examReport(@Query("examId") examId: Int, @Query("type") type: String): Observable<CommonResponse<Any>>

    /**
     * Takes its filter as a PostBean body rather than as query parameters, and yields a list
     * envelope instead of a single bean.
     */
    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examStatusList")
    fun examStatusList(@Body body: PostBean<ExamStatusRequestBean>): Observable<CommonListResponse<ExamStatusResponseBean>>
}
