/*
 * Declares the topic feature's HTTP endpoints for Retrofit, which generates the implementation and
 * resolves each relative path against its base URL. Course status is a POST whose body the caller
 * builds, and the rest are GETs with query parameters. Status, topic list and course list return
 * Call objects that the caller executes or enqueues, while study data and history return RxJava 1
 * Observables.
 */
package com.cyvonex.aichat.zalrera.topic.service;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.topic.model.AllTopicListBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.aichat.zalrera.topic.model.TopicHistoryBean;
import com.cyvonex.zalrera.obvira.bean.StudyDataBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The studentId and defaultTopicId parameters are boxed, and Retrofit leaves out a query parameter
 * whose value is null, while topicId is a primitive and is always sent. The paging names differ:
 * pageNo for course lists, pageNum for history.
 */
public interface TopicService {
    /**
     * 获取主题课程状态
     */
    @POST("api/adult-app/lightStudy/topicCourseStatus")
    Call<CommonResponse<TopicCourseBean>> getTopicCourseStatus(@Body RequestBody postBean);

    /**
     * 获取学习统计数据
     */
    @GET("api/adult-app/lightStudy/getLightCoffeeStatistic")
    Observable<CommonResponse<StudyDataBean>> getStudyData(@Query("studentId") Long studentId);

    /**
     * 获取主题列表
     */
    @GET("api/adult-app/lightStudy/getTopicList")
    Call<CommonResponse<AllTopicListBean>> getTopicList(@Query("studentId") Long studentId,
                                                          @Query("defaultTopicId") Long defaultTopicId);

    /**
     * 按主题获取课程列表
     */
    @GET("api/adult-app/lightStudy/getCourseListByTopicId")
    Call<CommonResponse<AllTopicListBean>> getCourseListByTopicId(@Query("pageNo") int pageNo,
                                                                  @Query("pageSize") int pageSize,
                                                                  @Query("studentId") Long studentId,
                                                                  @Query("topicId") long topicId);

    /**
     * 获取最近学习的历史数据
     */
    @GET("api/adult-app/userLight/courseHistory")
    Observable<CommonResponse<TopicHistoryBean>> getCourseHistory(@Query("studentId") Long studentId,
                                                                  @Query("pageNum") int pageNum,
                                                                  @Query("pageSize") int pageSize);
}
