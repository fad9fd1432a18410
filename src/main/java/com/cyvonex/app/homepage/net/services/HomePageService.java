/*
 * Retrofit interface declaring the home page's GET endpoints, each returning an RxJava Observable
 * that runs the request and emits the parsed response once subscribed. Most calls take a studentId
 * query parameter, while the /visitor variants omit it and overload the same method names, so the
 * argument list alone decides which path is called. Every method carries @NonRESTful from the
 * lanvitia network library. Responses are typed beans where the shape is fixed, and raw fastjson
 * JSONObject or Gson JsonObject values elsewhere.
 */
package com.cyvonex.app.homepage.net.services;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.cyvonex.app.homepage.net.bean.AdverSpaceInfo;
import com.cyvonex.app.homepage.net.bean.BannerItemBean;
import com.cyvonex.app.homepage.net.bean.CardBean;
import com.cyvonex.app.homepage.net.bean.CardTipsBean;
import com.cyvonex.app.homepage.net.bean.FunctionInfoBean;
import com.cyvonex.app.homepage.net.bean.OnlineClassBean;
import com.cyvonex.app.homepage.net.bean.RMessageEnterInfo;
import com.cyvonex.app.homepage.net.bean.ReleaseTaskBean;
import com.cyvonex.app.homepage.net.bean.TaskBean;
import com.cyvonex.app.homepage.studyagenda.StudyAgendaModel;

import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HomePageService {

    /**
     * 精品课列表
     */
    @NonRESTful
    @GET("/api/app/homepage/getTemplateList")
    Observable<JSONObject> getTemplateList(@Query("studentId") String studentId,
                                           @Query("pageNum") long pageNum);


    /**
     * 获取首页课节列表
     * param: studentId
     * param: currentTime
     * param: weekMark
     */
    @NonRESTful
    @GET("/api/app/newHomePage/classTable")
    Observable<OnlineClassBean> getClassTable(@Query("studentId") String studentId,
                                              @Query("currentTime") long currentTime,
                                              @Query("weekMark") int weekMark);

    /**
     * 导流广告位
     */
    @NonRESTful
    @GET("/api/app/homepage/adverSpaceList")
    Observable<List<AdverSpaceInfo>> getAdverSpaceList(@Query("studentId") String id);

    /**
     * 访客 获取精品课列表
     */
    @NonRESTful
    @GET("/visitor/homepage/getTemplateList")
    Observable<JSONObject> getTemplateList(@Query("pageNum") long pageNum);

    /**
     * Banner列表
     */
    @NonRESTful
    @GET("/api/app/homepage/bannerList")
    Observable<List<BannerItemBean>> getBanner(@Query("studentId") String id);

    /**
     * 访客 获取Banner列表
     */
    @NonRESTful
    @GET("/visitor/homepage/getBannerList")
    Observable<List<BannerItemBean>> getBanner();


    /**
     * 快速入口功能列表
     */
    @NonRESTful
    @GET("/api/app/homepage/getFunctionList")
    Observable<List<FunctionInfoBean>> getFunctionList(@Query("studentId") String studentId);


    /**
     * 访客 快速入口功能列表
     */
    @NonRESTful
    @GET("/visitor/homepage/getFunctionList")
    Observable<List<FunctionInfoBean>> getFunctionList();

    /**
     * 获取交易信息
     */
    @NonRESTful
    @GET("/api/app/homepage/getTransactionList")
    Observable<JSONObject> getTransactionList(@Query("studentId") String studentId);

    /**
     * 访客 获取交易信息
     */
    @NonRESTful
    @GET("/visitor/homepage/getTransactionList")
    Observable<JSONObject> getTransactionList();

    /**
     * 获取任务列表
     */
    @NonRESTful
    @GET("/api/app/homepage/getTaskInfo")
    Observable<ArrayList<TaskBean>> getTaskInfo(@Query("studentId") String studentId);

    /**
     * 获取消息入口
     */
    @NonRESTful
    @GET("/api/app/message/getMessageUnread")
    Observable<RMessageEnterInfo> getMessageEnter();
    /**
     * 获取发布任务列表
     */
    @NonRESTful
    @GET("/api/app/homepage/releaseTaskList")
    Observable<List<ReleaseTaskBean>> getReleaseTask(@Query("studentId") String studentId);
    /**
     * 获取试听课信息
     */
    @NonRESTful
    @GET("/api/app/homepage/getUnpayTrialInfo")
    Observable<JSONObject> getUnpayTrialInfo(@Query("studentId") String studentId);

    /**
     * 获取首页弹窗列表
     */
    @NonRESTful
    @GET("/api/app/homepage/getAppHomePagePopupListByStudent")
    Observable<List<JsonObject>> getAppHomePagePopupListByStudent(@Query("studentId") String studentId);
    /**
     * 获取首页卡片信息
     */
    @NonRESTful
    @GET("/api/app/newHomePage/cardList")
    Observable<List<CardBean>> getCardList(@Query("studentId") String studentId);
    /**
     * 获取首页卡片提示
     */
    @NonRESTful
    @GET("/api/app/newHomePage/cardTips")
    Observable<List<CardTipsBean>> getCardTips(@Query("studentId") String studentId,
                                               @Query("cardIds") String cardIds);
    /**
     * 获取学习计划
     */
    @NonRESTful
    @GET("/api/app/newHomePage/getStudyAgenda")
    Observable<StudyAgendaModel> getStudyAgenda(@Query("studentId") String studentId);
}
