/*
 * Declares the Retrofit endpoints the parent study-center home page calls. Each method returns an
 * rx Observable, and its arguments become query parameters or the request body. A call sends
 * nothing until something subscribes. Every method except getTeacherList carries @NonRESTful, and
 * getTeacherList instead declares its result wrapped in RESTFulBean.
 */
package com.cyvonex.app.study.cytalia.net;

import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.cytalia.model.BannerItem;
import com.cyvonex.app.study.cytalia.model.BodyItems;
import com.cyvonex.app.study.cytalia.model.DiamondItem;
import com.cyvonex.app.study.cytalia.model.DiamondTipItem;
import com.cyvonex.app.study.cytalia.model.HomeTeacher;
import com.cyvonex.app.study.cytalia.model.IconItem;
import com.cyvonex.app.study.cytalia.model.RecommendFeedItem;
import com.cyvonex.app.study.cytalia.model.SecondFloorInfo;
import com.cyvonex.app.study.cytalia.model.StudyRecommendCourse;
import com.cyvonex.app.study.cytalia.model.TabInfo;
import com.cyvonex.app.study.cytalia.model.VideoItem;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 家长端学习中心网络请求
 */
public interface NetService {

    /**
     * Banner entries for one student, parsed straight into a list of BannerItem.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/bannerList")
    Observable<List<BannerItem>> getBannerList(
            @Query("studentId") String studentId
    );

    /**
     * Card data for the page body, returned as a single BodyItems object rather than a list.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v4/getNewFindCards")
    Observable<BodyItems> getBodyCardsInfo(
            @Query("studentId") String studentId
    );

    /**
     * Retrofit writes the boolean allIcon into the query as the text "true" or "false".
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/new/cytaLia/homepage/getDiamondPositionList")
    Observable<List<DiamondItem>> getDiamondList(
            @Query("studentId") String studentId,
            @Query("allIcon") boolean allIcon
    );

    /**
     * capacitys goes out as one query value, so whatever format the caller builds into the string
     * reaches the server unchanged.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/new/cytaLia/homepage/getDiamondPositionTip")
    Observable<List<DiamondTipItem>> getDiamondTipsList(
            @Query("studentId") String studentId,
            @Query("capacitys") String capacitys
    );

    /**
     * pageNum is passed through as given; this interface does not fix which number the first page
     * uses.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v4/homePageFeed")
    Observable<List<RecommendFeedItem>> getHomePageFeed(
            @Query("parentId") String parentId,
            @Query("studentId") String studentId,
            @Query("pageNum") int pageNum
    );

    /**
     * Same path as getsecondFloor. The two differ only in the code value and in the element type
     * Gson parses the response into.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/configer/getConfig")
    Observable<List<IconItem>> getIconList(
            @Query("code") String code,
            @Query("studentId") String studentId
    );

    /**
     * Query order is id then parentId; Resposity.loadParentShowListById takes them the other way
     * round and swaps them back.
     */
    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getParentShowListById")
    Observable<ParentCenterShareModel> getParentShowListById(
            @Query("id") String id,
            @Query("parentId") String parentId
    );

    /**
     * Returns one TabInfo object for the student rather than a list.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v4/getRecommend")
    Observable<TabInfo> getRecommend(
            @Query("studentId") String studentId
    );

    /**
     * Response for the course section, parsed into StudyRecommendCourse, which carries the course
     * tabs and an optional button.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/new/cytaLia/hot/course")
    Observable<StudyRecommendCourse> getRecommendCourse(
            @Query("studentId") String studentId
    );

    @GET("/gw/adult-app/api/family-app/teacher/stylesList")
    Observable<RESTFulBean<HomeTeacher>> getTeacherList(
            @Query("studentId") String studentId
    );

    /**
     * This endpoint pages with currentPage and keys on parentId alone, unlike getHomePageFeed.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/homepage/v3/getVideoPage")
    Observable<List<VideoItem>> getVideoFeedList(
            @Query("parentId") String parentId,
            @Query("currentPage") int currentPage
    );

    /**
     * Resposity.loadSecondFloor always calls this with the fixed code "home_page_second_floor".
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/configer/getConfig")
    Observable<List<SecondFloorInfo>> getsecondFloor(@Query("code") String code,
                                                     @Query("studentId") String studentId);

    // 评论
    @NonRESTful
    @Headers({ "Content-Type: application/json", "Accept: application/json"})
    @POST("gw/parent-portal/api/specialArea/addReply")
    Observable<String> postComment(@Body RequestBody body);
}
