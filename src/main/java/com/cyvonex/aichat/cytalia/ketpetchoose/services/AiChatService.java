/*
 * Declares Retrofit endpoints for the speaking exam feature; each method returns an unexecuted
 * Call whose body is a CommonResponse wrapping the named bean. Paths begin with a slash, so
 * Retrofit resolves them from the base URL's host root and ignores any path part of the base URL.
 * The two history endpoints are paged by pageNum and pageSize, and getMarkData is keyed by examId
 * with a type string.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.services;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChoosePartBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.StudentEnergyBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AiChatService {

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examDirectory")
    Call<CommonResponse<List<QuaraTroChooseBean>>> getKetChooseData(@Query("studentId") Long studentId, @Query("examTypeId") Long examTypeId);

    /**
     * Primitive long parameters are always sent, so callers must pass a value and cannot omit
     * either query.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examPartStatus")
    Call<CommonResponse<PartStatusBean>> getPartStatus(@Query("studentId") long studentId, @Query("partId") long partId);

    /**
     * All four queries are primitives, so each always appears in the URL, appended in the order
     * the parameters are declared.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examPart")
    Call<CommonResponse<QuaraTroChoosePartBean>> getExamPartData(@Query("studentId") long studentId, @Query("editionId") long editionId, @Query("testId")  long testId, @Query("kind") int kind);

    /**
     * 每日学习记录
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getDailyChatRecords")
    Call<CommonResponse<EveryDayHistoryBean>> getEveryDayHistoryData(@Query("studentId") Long studentId,
                                                                     @Query("pageNum") int pageNum,
                                                                     @Query("pageSize") int pageSize);

    /**
     * KET/PET考试历史记录
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getExamRecords")
    Call<CommonResponse<ExamHistoryBean>> getExamHistoryData(@Query("studentId") Long studentId,
                                                             @Query("pageNum") int pageNum,
                                                             @Query("pageSize") int pageSize);

    /**
     * 考试报告打分
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examReport")
    Call<CommonResponse<ReportMarkBean>> getMarkData(@Query("examId") Long examId,
                                                  @Query("type") String type);

    /**
     * 获取学生能量分
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getStudentEnergy")
    Call<CommonResponse<StudentEnergyBean>> getStudentEnergy(@Query("studentId") long studentId);

}
