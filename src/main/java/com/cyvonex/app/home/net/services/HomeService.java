/*
 * Declares the home-screen HTTP endpoints as a Retrofit interface, each returning an RxJava 1
 * Observable of the parsed response. Most calls take only the student id as a query parameter. The
 * timetable confirmation and cancellation calls are form-encoded POSTs. createStudent posts a
 * caller-built JSON RequestBody. For the ArrayList fields in updateTimeTableConfirmStatus and
 * confirmTimeTable, Retrofit repeats the form field once per element, so ids a and b become
 * onlineClassIds=a&onlineClassIds=b.
 */
package com.cyvonex.app.home.net.services;

import com.cyvonex.app.account.supervisor.model.BabysDataInfo;
import com.cyvonex.app.home.model.AiRemindInfo;
import com.cyvonex.app.home.model.HomeTabInfo;
import com.cyvonex.app.home.net.bean.CountFinishedBean;
import com.cyvonex.app.home.net.bean.CourseCancelTagsBean;
import com.cyvonex.app.home.net.bean.CourseRecordBean;
import com.cyvonex.app.home.net.bean.FloatAdsBean;
import com.cyvonex.app.home.net.bean.NewCourseTipBean;
import com.cyvonex.app.home.net.bean.TimeTableBean;
import com.cyvonex.app.home.net.bean.TimeTableConfirmRecordBean;
import com.cyvonex.app.home.net.bean.UCenterTabTipBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeService {

    /**
     * 获取用户的小红点及文案
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/tab/getMyTabTip")
    Observable<ArrayList<UCenterTabTipBean>> getMyTabTip(
            @Query("studentId") String studentId);

    /**
     * 拉取主页信息
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/appBottomConfig")
    Observable<Map<String, HomeTabInfo>> getHomeTabInfo(@Query("studentId") String studentId);


    //获取弹窗信息
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/getPopupList")
    Observable<List<FloatAdsBean>> getFloatAdsList(@Query("studentId") String studentId);

    //获取首页弹窗信息
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getBottomPopupList")
    Observable<List<AiRemindInfo>> getBottomPopupList(@Query("studentId") String studentId);

    //获取课程记录信息
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timeTableConfirm/getTimeTableConfirmList")
    Observable<ArrayList<CourseRecordBean>> getTimeTableConfirmList(@Query("studentId") String studentId);

    /**
     * 时间表更新确认状态接口
     */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/app/timeTableConfirm/updateTimeTableConfirmStatus")
    Observable<String> updateTimeTableConfirmStatus(@Field("studentId") String studentId, @Field("onlineClassIds") ArrayList<String> onlineClassIds);

    /**
     * The timetable comes back as a single TimeTableBean rather than a list. getNoticeUrl below
     * uses a path outside /gw/parentfastapp, so it resolves directly under the base URL's host.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timeTableConfirm/getTimeTableInfo")
    Observable<TimeTableBean> getTimeTableInfo(@Query("studentId") String studentId);


    /**
     * 获取通知地址
     *
     * @param studentId：学生id
     */
    @NonRESTful
    @GET("/api/app/home/getNoticeUrl")
    Observable<String> getNoticeUrl(@Query("studentId") String studentId);

    /**
     * getNewCourseTip
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getTabLipInfo")
    Observable<NewCourseTipBean> getNewCourseTip(@Query("studentId") String studentId);

    /**
     * createStudent
     */
    @NonRESTful
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/gw/parentfastapp/api/app/homepage/createStudent")
    Observable<BabysDataInfo> createStudent(@Body RequestBody routing);

    /**
     * 查看时间表接口
     */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/app/timeTableConfirm/confirmTimeTable")
    Observable<Boolean> confirmTimeTable(@Field("studentId") String studentId, @Field("onlineClassIds") ArrayList<String> onlineClassIds);

    /**
     * Only one class id is sent, under the singular form field onlineClassId, although the Java
     * parameter is named onlineClassIds. confirmTimeTable and updateTimeTableConfirmStatus instead
     * send a list under onlineClassIds. getCourseCancelTags, countFinishedByCancelTime and
     * addCourseCancelResult below identify the class the same way, by studentId plus one
     * onlineClassId.
     */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/app/timeTableConfirm/cancelTimeTable")
    Observable<Boolean> cancelTimeTable(@Field("studentId") String studentId, @Field("onlineClassId") String onlineClassIds);

    /**
     * 通过onlineClassId获取详细取消原因
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timeTableConfirm/getCourseCancelTags")
    Observable<CourseCancelTagsBean> getCourseCancelTags(@Query("studentId") String studentId, @Query("onlineClassId") String onlineClassId);

    /**
     * 通过取消时间，判断是否算上课
     */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/app/timeTableConfirm/countFinishedByCancelTime")
    Observable<CountFinishedBean> countFinishedByCancelTime(@Field("studentId") String studentId, @Field("onlineClassId") String onlineClassId);

    /**
     * 提交取消原因
     */
    @NonRESTful
    @FormUrlEncoded
    @POST("/gw/parentfastapp/api/app/timeTableConfirm/addCourseCancelResult")
    Observable<Boolean> addCourseCancelResult(@Field("tagId") String tagId, @Field("parentId") String parentId, @Field("studentId") String studentId, @Field("onlineClassId") String onlineClassId);

    /**
     * 获取查看的时间表
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/timeTableConfirm/getConfirmedScheduleList")
    Observable<ArrayList<TimeTableConfirmRecordBean>> getConfirmedScheduleList(@Query("studentId") String studentId);

    /**
     * 是否展示新版首页
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getShowNewHomepage")
    Observable<Boolean> isShowNewHomepage(@Query("studentId") String studentId);

}
