/*
 * Declares the Retrofit calls for the parent study area: paged post and share lists, single share
 * and theme lookups, tabs, suggestions, study cards, a thumb-up and a vote. Each method returns an
 * RxJava 1 Observable that sends its HTTP request when subscribed and emits the parsed body. Every
 * path starts with a slash, so Retrofit resolves it against the host root of the base URL.
 */
package com.cyvonex.app.study.controler.studing.net;

import com.cyvonex.app.study.controler.studing.banner.BannerBean;
import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.controler.studing.model.ParentPostNum;
import com.cyvonex.app.study.controler.studing.model.StudingData;
import com.cyvonex.app.study.controler.studing.model.SuggestPackageModel;
import com.cyvonex.app.study.controler.studing.model.ThemeDetial;

import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * List calls page through results with pageSize and pageNum, which are sent as decimal strings.
 * Retrofit drops any query parameter whose String argument is null, so a null id is left out
 * rather than sent.
 */
public interface NetService {

    /**
     * 我要写帖子接口
     *
     * @param parentId
     * @param pageSize
     * @param pageNum
     * @return
     */
    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getAppParentShowListByParentId")
    Observable<List<ParentCenterShareModel>> getAppParentShowListByParentId(
            @Query("parentId") String parentId,
            @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum
    );

    /**
     * 研究中心学习模块-获取学生卡片（使用 v3 接口）
     *
     * @param studentId
     * @return
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/getStudySituationCards")
    Observable<List<BannerBean>> getBannerData(
            @Query("studentId") String studentId
    );

    /**
     * 根据可以获取 精选、推荐、专业 话贴
     *
     * @param studentId
     * @param type         1 精选   2推荐   3专业
     * @param pageSize
     * @param pageNum
     * @return
     */
    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getPostList")
    Observable<List<ParentCenterModel>> getPostList(
            @Query("studentId") String studentId,
            @Query("type") String type,
            @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum
    );

    /**
     * Lists shares by studentId and parentId, using the same paging parameters as the other list
     * calls.
     */
    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getParentShowList")
    Observable<List<ParentCenterShareModel>> getParentShowList(
            @Query("studentId") String studentId,
            @Query("parentId") String parentId,
            @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum
    );

    /**
     * Same listing narrowed to one themeId. The order string is passed to the server unchanged.
     */
    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getParentShowListByThemeId")
    Observable<List<ParentCenterShareModel>> getParentShowListByThemeId(
            @Query("studentId") String studentId,
            @Query("parentId") String parentId,
            @Query("pageSize") int pageSize,
            @Query("pageNum") int pageNum,
            @Query("order") String order,
            @Query("themeId") String themeId);

    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getTab")
    Observable<List<ParentCenterTabModel>> getStudyTab(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getParentPostNum")
    Observable<ParentPostNum> getParentPostNum(@Query("parentId") String parentId);

    /**
     * Fetches one share. The id is an int here, whereas parentShowThumbUp takes the share id as a
     * String.
     */
    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getParentShowListById")
    Observable<ParentCenterShareModel> getParentShowListById(@Query("id") int id, @Query("parentId") String parentId);

    /**
     * POST that carries only query parameters and no body. The boolean type is sent as true or
     * false, and the reply is read as a plain String.
     */
    @NonRESTful
    @POST("/gw/parent-portal/api/specialArea/parentShowThumbUp")
    Observable<String> parentShowThumbUp(@Query("parentId") String parentId, @Query("id") String id, @Query("type") boolean type);

    /**
     * Sends the caller-built RequestBody unchanged, so the caller sets its media type and JSON
     * content. The reply is the updated VoteDTO.
     */
    @NonRESTful
    @POST("/gw/parent-portal/api/specialArea/doVote")
    Observable<ParentCenterShareModel.VoteDTO> parentVote(@Body RequestBody json);

    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/querySuggestTheme")
    Observable<ArrayList<ThemeDetial>> querySuggestTheme();

    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getSuggestPackage")
    Observable<ArrayList<SuggestPackageModel>> getSuggestPackage(@Query("type") String type);

    @NonRESTful
    @GET("/gw/parent-portal/api/specialArea/getThemeById")
    Observable<ThemeDetial> getThemeById(@Query("id") String id);

    /**
     * The parameter is named id but is sent under the studentId key, on the same v3 study-center
     * path prefix as getBannerData.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/studyCenter/v3/getStudyCards")
    Observable<StudingData> getStudyCards(@Query("studentId") String id);
}
