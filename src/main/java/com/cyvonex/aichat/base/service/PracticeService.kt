/*
 * Declares Retrofit endpoints for AI chat practice: common info, turn history, two chat detail
 * lookups, three ways to post a chat turn, and an energy transfer check plus the transfer itself.
 * Each method returns an RxJava 1 Observable. Most replies are wrapped in CommonResponse, but
 * history uses CommonListResponse. Most query parameters are nullable, and Retrofit leaves a null
 * query parameter out of the URL, so the server sees it as absent. The chat posts wrap their beans
 * in PostBean. The two energy calls send their beans bare and use the adult-ai-energy path
 * instead.
 */
package com.cyvonex.aichat.base.service

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatFunRequestBean
import com.cyvonex.aichat.base.bean.ChatFunResponse
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.CheckTransferRequestBean
import com.cyvonex.aichat.base.bean.CheckTransferResponseBean
import com.cyvonex.aichat.base.bean.TransferRequestBean
import com.cyvonex.aichat.base.bean.TransferResponseBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.zalrera.obvira.bean.PostBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface PracticeService {
    /**
     * onlineClassId is a non-null Long, so it is always sent, unlike the other three parameters.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/commonInfo")
    fun getChatCommonInfo(@Query("studentId") studentId: Long?,
                          @Query("chatMode") chatMode: String?,
                          @Query("lessonId") lessonId: Long?,
                          @Query("onlineClassId") onlineClassId: Long): Observable<CommonResponse<ChatCommonBean>>
    /**
     * The history reply is a list envelope of ChatData, while the detail lookups below return a
     * single ChatDetailBean.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/history")
    fun getChatHistory(@Query("studentId") studentId: Long?,
                       @Query("chatMode") chatMode: String?,
                       @Query("lessonId") lessonId: Long?): Observable<CommonListResponse<ChatData>>

    /**
     * Takes the same parameters as getChatHistory but returns the latest detail bean from the
     * kp-speaking path. getChatDetails instead looks a chat up by chatId alone.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getLatestDailyChatDetail")
    fun getStudyChatDetails(@Query("studentId") studentId: Long?,
                       @Query("chatMode") chatMode: String?,
                       @Query("lessonId") lessonId: Long?): Observable<CommonResponse<ChatDetailBean>>

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getDailyChatDetail")
    fun getChatDetails(@Query("studentId") studentId: Long?,
                       @Query("chatId") chatId: Long?): Observable<CommonResponse<ChatDetailBean>>

    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/chat")
    fun postChat(@Body body: PostBean<ChatRequestBean>): Observable<CommonResponse<ChatResponseBean>>

    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/completion")
    fun postChatFun(@Body body: PostBean<ChatFunRequestBean>): Observable<CommonResponse<ChatFunResponse>>

    /**
     * Differs from postChat only in taking a PracticeRequestBean. Both yield a ChatResponseBean.
     */
    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/v2/chat")
    fun postChatV2(@Body body: PostBean<PracticeRequestBean>): Observable<CommonResponse<ChatResponseBean>>

    /**
     * The energy calls post their request beans without a PostBean wrapper. The check and the
     * transfer are separate requests with separate response types.
     */
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/transferCheck")
    fun postCheckTransfer(@Body body: CheckTransferRequestBean): Observable<CommonResponse<CheckTransferResponseBean>>

    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/transfer")
    fun postTransfer(@Body body: TransferRequestBean): Observable<CommonResponse<TransferResponseBean>>

}
