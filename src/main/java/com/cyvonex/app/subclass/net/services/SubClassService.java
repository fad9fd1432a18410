/*
 * Declares the Retrofit endpoints the course-center code calls. All are GET requests keyed by a
 * studentId query parameter, except the final form POST. Every method returns an RxJava
 * Observable, so with the usual Retrofit Rx adapter no request goes out until something
 * subscribes. Declared result types mix project beans, fastjson JSONArray and JSONObject, and Gson
 * JsonElement and JsonObject trees, so the converter configured for this service has to produce
 * every one of them.
 */
package com.cyvonex.app.subclass.net.services;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.subclass.adult.AdultClassesInfo;
import com.cyvonex.app.subclass.aiclass.model.AiCourseListWithTypeInfo;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;
import com.cyvonex.app.subclass.net.bean.MCOrderTypeListBean;
import com.cyvonex.app.subclass.net.bean.RecentClassListBean;
import com.cyvonex.app.subclass.net.bean.TrailCourseBean;
import com.cyvonex.app.subclass.net.model.LearnRewardPopup;
import com.cyvonex.app.subclass.net.model.SlideIconInfo;

import java.util.List;
import java.util.Map;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

// GET  查询数据
// POST 提交数据
public interface SubClassService {

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/bookclass/getAdultCourseCard")
    Observable<AdultClassesInfo> getAdultClassesInfo(@Query("studentId") String studentId);

    /**
     * Returned as a raw fastjson JSONArray, so callers parse the card entries themselves;
     * getTabCard below does the same.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/new/cytaLia/courseCard/expansive")
    Observable<JSONArray> getCourseBanner(@Query("studentId") String studentId);

    /**
     * capacityList is a single query string, so a caller holding several values must join them
     * into one string before calling.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/new/cytaLia/courseCard/expansive/positionTip")
    Observable<List<DiamondTipItem>> getCourseBannerTips(@Query("studentId") String studentId, @Query("capacityList") String capacityList);


    @NonRESTful
    @GET("/gw/parentfastapp/api/app/bookclass/v3/getBookClassMode")
    Observable<MCOrderTypeListBean> getMainClassOderTypeList(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/bookclass/v3/getTabCard")
    Observable<JSONArray> getTabCard(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/bookclass/v5/getRecentCourses")
    Observable<RecentClassListBean> getRecentCourses(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getUnpayTrialInfo")
    Observable<JSONObject> getUnPayTrial(@Query("studentId") String studentId);

    // 获取当前孩子是否存在待支付的弹窗
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getUnPayWindowsInfo")
    Observable<JSONObject> getUnPayWindowsInfo(@Query("studentId") String studentId);

    /**
     * courseIds is sent as one string, and each list item keeps its payload as an untyped Gson
     * JsonElement for the consumer to parse.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/ai/course/v3/getStageClassInfoAndSurvey")
    Observable<List<AiCourseListWithTypeInfo<JsonElement>>> getStageClassInfoAndSurvey(@Query("studentId") String studentId
            , @Query("courseIds") String courseIds);

    /**
     * Paged variant with the same item type as getStageClassInfoAndSurvey; pageNum and pageSize go
     * out as plain integer query values.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/ai/course/v3/getAiCourseListNew")
    Observable<List<AiCourseListWithTypeInfo<JsonElement>>> getAiCourseList(@Query("studentId") String studentId
            , @Query("courseIds") String courseIds, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * The argument is named id but is still sent under the studentId query name.
     */
    @NonRESTful
    @GET("/gw/pangolin/api/studyData/enter")
    Observable<SlideIconInfo> getSlideIcon(@Query("studentId") String id);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/popup/v3/homepage/getPopupByStudentId")
    Observable<List<JsonObject>> getAppHomePagePopupListByStudent(@Query("studentId") String studentId);

    /**
     * Unlike the annotated methods, this one and getCourseCard carry no NonRESTful annotation and
     * declare their bean inside a RESTFulBean wrapper.
     */
    @GET("/gw/adult-app/api/family-app/course/trailCourse")
    Observable<RESTFulBean<TrailCourseBean>> getTrailCourse(@Query("studentId") String studentId);

    @GET("/gw/adult-app/api/family-app/course/courseCards")
    Observable<RESTFulBean<CourseCardBean>> getCourseCard(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parent-portal/learn/reward/popup/info")
    Observable<LearnRewardPopup> getRewardPopupInfo(@Query("studentId") String id);

    /**
     * Each map entry becomes one form field, which Retrofit only permits together with
     * FormUrlEncoded, and Retrofit rejects a null key or value in the map; the body is typed as
     * Object, so nothing from it is read into a bean.
     */
    @FormUrlEncoded
    @POST("/gw/parent-portal/learn/reward/popup/read")
    Observable<Object> popupRead(@FieldMap Map<String, String> options);
}
