/*
 * Retrofit service interface for the accompany-learning backend: each method maps to one gateway
 * path, sends its arguments as query parameters and returns an RxJava Observable. The course and
 * history lists come back as raw fastjson JSONObjects, while the menu, experience, URL and
 * preview-click calls return typed results. Every call is a GET except postVideoIsClick, which
 * POSTs with its values in the query string rather than a body.
 */
package com.cyvonex.app.accompany.net.services;

import com.alibaba.fastjson.JSONObject;
import com.cyvonex.app.accompany.net.info.AccompanyHistoryMenuInfo;
import com.cyvonex.app.accompany.net.info.StudentData;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AccompanyServices {
    //获取课程列表
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/onlineclass/getMajorCourseScheduleList")
    Observable<JSONObject> getStudyList(@Query("studentId") String studentId, @Query("timestamp") long timestamp);

    //获取陪学历史菜单
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/v111/learningHistory/getMenuList")
    Observable<List<AccompanyHistoryMenuInfo>> getHistoryMenu(@Query("studentId") String studentId);

    //获取陪学历史课程列表
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/v111/learningHistory/getList")
    Observable<JSONObject> getHistoryList(@Query("studentId") String studentId, @Query("pageNum") long pageNum);

    /**
     * Same path as the two-argument getHistoryList, plus a unitId query parameter; callers choose
     * this overload when a unitId is to be sent.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/v111/learningHistory/getList")
    Observable<JSONObject> getHistoryList(@Query("studentId") String studentId, @Query("pageNum") long pageNum, @Query("unitId") long unitId);

    //获取陪学班经验
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/getStudentExperience")
    Observable<StudentData> getStudyExperience(@Query("studentId") String studentId);

    //获取陪学课返回的地址
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/common/getLearningAccompanyUrl")
    Observable<String> getLearningAccompanyUrl(@Query("studentId") String studentId);

    //修改预览视频点击状态
    @NonRESTful
    @POST("/gw/parentfastapp/api/preclass/savePreclassesByStudentId")
    Observable<Boolean> postVideoIsClick(@Query("studentId") String studentId, @Query("preclassId") String preclassId);

}
