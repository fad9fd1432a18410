/*
 * Retrofit declaration of the HTTP endpoints behind the AI speaking practice screens and the AI
 * energy center: exam types, the exam catalogue, parts and part status, exam and daily-chat
 * history pages, exam reports, student energy, energy applications, energy records and course
 * exchange. Every response is wrapped in CommonResponse. Methods returning Call are executed by
 * the caller, while the energy info, record list and exchange info methods return RxJava
 * Observables to be subscribed to.
 */
package com.cyvonex.aichat.zalrera.home.services;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.bean.ExchangeInfoBean;
import com.cyvonex.aichat.zalrera.home.bean.AiInfoBean;
import com.cyvonex.aichat.zalrera.home.bean.ExamTypeBean;
import com.cyvonex.aichat.zalrera.home.bean.StudentIdBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChoosePartBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.StudentEnergyBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit leaves out a query parameter whose value is null, so methods taking a boxed Long
 * studentId or examId can still send the request without it, while primitive long and int
 * parameters are always sent. getRecordList and getAddRecordList hit the same recordList path and
 * differ only by the extra type query. getExchangeInfo has Retrofit's converter turn a
 * StudentIdBean into the body, whereas applyAiEnergyExperience and confirmExchange take a
 * ready-built RequestBody.
 */
public interface AiChatService {
    //获取AI能量值
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getStudentEnergy")
    Call<CommonResponse<StudentEnergyBean>> getStudentEnergy(@Query("studentId") long studentId);


    //考试类型
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examType")
    Call<CommonResponse<List<ExamTypeBean>>> getExamType();

    //考试章节
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examDirectory")
    Call<CommonResponse<List<QuaraTroChooseBean>>> getKetChooseData(@Query("studentId") Long studentId, @Query("examTypeId") Long examTypeId);


    //章节状态
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examPartStatus")
    Call<CommonResponse<PartStatusBean>> getPartStatus(@Query("studentId") long studentId,@Query("partId") long partId);

    //考试历史记录
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getExamRecords")
    Call<CommonResponse<ExamHistoryBean>> getExamHistoryData(@Query("studentId") Long studentId,
                                                              @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize);

    //日常口语历史记录
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getDailyChatRecords")
    Call<CommonResponse<EveryDayHistoryBean>> getEveryDayHistoryData(@Query("studentId") Long studentId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    //考试part
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examPart")
    Call<CommonResponse<QuaraTroChoosePartBean>> getExamPartData(@Query("studentId") long studentId,
                                                              @Query("editionId") long editionId,
                                                              @Query("testId") long testId,
                                                              @Query("kind") int kind,
                                                              @Query("topicId") long topicId);


    //考试得分
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examReport")
    Call<CommonResponse<ReportMarkBean>> getMarkData(@Query("examId") Long examId,
                                                        @Query("type") String type);

    //AI申请能量获取信息
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/getAiEnergyApplyRes")
    Call<CommonResponse<EnergyApplyBean>> getAiEnergyApplyRes(@Query("studentId") Long studentId);

    //AI申请能量
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/applyAiEnergyExperience")
    Call<CommonResponse<EnergyApplyBean>> applyAiEnergyExperience(@Body RequestBody body);

    //能量中心信息
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/info")
    Observable<CommonResponse<AiInfoBean>> getAiInfo(@Query("studentId") Long studentId);

    //能量中心记录
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/recordList")
    Observable<CommonResponse<List<EnergyCenterBean>>> getRecordList(@Query("studentId") Long studentId,
                                                                            @Query("pageNum") int pageNum,
                                                                            @Query("pageSize") int pageSize);

    //能量中心记录
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/recordList")
    Observable<CommonResponse<List<EnergyCenterBean>>> getAddRecordList(@Query("studentId") Long studentId,
                                                                            @Query("pageNum") int pageNum,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Query("type") int type);

    //可兑换课程
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/v2/getK12AiEnergyExchangeNum")
    Observable<CommonResponse<ExchangeInfoBean>> getExchangeInfo(@Body StudentIdBean requestBody);
    //兑换课程
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/confirmExchange")
    Call<CommonResponse<ConfirmExchangeSuccessBean>> confirmExchange(@Body RequestBody body);
}
