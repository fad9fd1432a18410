/*
 * Thin repository over NetService that keeps no state. Each load method builds a fresh NetService
 * proxy from NetClientFactory.getClient() and calls one endpoint. It then subscribes the caller's
 * ParentResultProcessor, so results and errors arrive only through that processor's callbacks. No
 * subscribeOn or observeOn is applied here, so threading depends on the client and the processor.
 * postComment is static and first turns a CommentInfo into a JSON request body with Gson.
 */
package com.cyvonex.app.study.cytalia.net;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 首页 网络相关 仓库
 */
public class Resposity {

    /**
     * The Subscription returned by subscribe is not kept, so the processor is the only way the
     * caller sees the outcome.
     */
    public void loadBannerList(String studentId, ParentResultProcessor<List<BannerItem>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getBannerList(studentId)
                .subscribe(processor);
    }

    /**
     * Same pattern as loadBannerList: a new proxy, one call, and the caller's processor
     * subscribed.
     */
    public void loadBodyCardsInfo(String studentId, ParentResultProcessor<BodyItems> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getBodyCardsInfo(studentId)
                .subscribe(processor);
    }

    /**
     * allIcon is forwarded unchanged as the boolean query value.
     */
    public void loadDiamondList(String studentId, boolean allIcon, ParentResultProcessor<List<DiamondItem>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getDiamondList(studentId, allIcon)
                .subscribe(processor);
    }

    /**
     * capacitys is forwarded as-is, so the caller is responsible for its format.
     */
    public void loadDiamondTipsList(String studentId, String capacitys, ParentResultProcessor<List<DiamondTipItem>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getDiamondTipsList(studentId, capacitys)
                .subscribe(processor);
    }

    /**
     * The caller tracks pageNum; nothing here increments it between calls.
     */
    public void loadHomePageFeed(String parentId, String studentId, int pageNum, ParentResultProcessor<List<RecommendFeedItem>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getHomePageFeed(parentId, studentId, pageNum)
                .subscribe(processor);
    }

    /**
     * The caller chooses the config code for this shared getConfig endpoint. Compare
     * loadSecondFloor, which fixes the code.
     */
    public void loadIconList(String code, String studentId, ParentResultProcessor<List<IconItem>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getIconList(code, studentId)
                .subscribe(processor);
    }

    /**
     * Parameters arrive as (parentId, id) but NetService declares (id, parentId). For example,
     * loadParentShowListById("p1", "42") sends id=42 and parentId=p1.
     */
    public void loadParentShowListById(String parentId, String id, ParentResultProcessor<ParentCenterShareModel> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getParentShowListById(id, parentId)
                .subscribe(processor);
    }


    /**
     * Fetches a single TabInfo for the student.
     */
    public void loadRecommend(String studentId, ParentResultProcessor<TabInfo> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getRecommend(studentId)
                .subscribe(processor);
    }

    /**
     * CytaLiaFooterView calls this on each refresh to fill its course tabs.
     */
    public void loadRecommendCourse(String studentId, ParentResultProcessor<StudyRecommendCourse> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getRecommendCourse(studentId)
                .subscribe(processor);
    }

    /**
     * The processor is typed on the RESTFulBean wrapper, matching the endpoint declaration.
     */
    public void loadTeacherList(String studentId, ParentResultProcessor<RESTFulBean<HomeTeacher>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getTeacherList(studentId)
                .subscribe(processor);
    }

    /**
     * currentPage is forwarded unchanged; paging state stays with the caller.
     */
    public void loadVideoFeedList(String parentId, int currentPage, ParentResultProcessor<List<VideoItem>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getVideoFeedList(parentId, currentPage)
                .subscribe(processor);
    }

    /**
     * Calls the same getConfig endpoint as loadIconList, but with a fixed code, so callers pass
     * only the student.
     */
    public void loadSecondFloor(String studentId, ParentResultProcessor<List<SecondFloorInfo>> processor){
        NetClientFactory.getClient().create(NetService.class)
                .getsecondFloor("home_page_second_floor", studentId)
                .subscribe(processor);
    }

    /**
     * Static, so a comment can be posted without a Resposity instance.
     */
    public static void postComment(CommentInfo info, ParentResultProcessor<String> processor) {
        // A new Gson with default settings, so each public field becomes a JSON key named after
        // the field, and null fields are left out of the output.
        Gson gson = new Gson();
        String s = gson.toJson(info);
        // The body is marked as UTF-8 JSON to match the Content-Type header declared on
        // NetService.postComment.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        // Sends the JSON body and hands the String response to the processor.
        NetClientFactory.getClient().create(NetService.class)
                .postComment(body).subscribe(processor);
    }

    @Keep
    public static class CommentInfo {
        public String parentId;
        public String studentId;
        public String type;
        public String content;
        public String fatherId;
        public String levelOneId;
        public String relationId;
    }
}
