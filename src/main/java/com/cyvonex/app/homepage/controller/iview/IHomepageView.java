/*
 * Declares what the homepage screen must offer so that other code can drive it. It refreshes each
 * content section with new data (banner, baby list, study agenda, function list, release tasks,
 * template content, task) and hides sections on request. It switches among network-error, no-data
 * and footer states, stops refreshing and loading, and turns loading more on or off. Because it
 * extends IMessageView, an implementation must also meet that contract.
 */
package com.cyvonex.app.homepage.controller.iview;

import com.cyvonex.app.homepage.adver.AdverInfo;
import com.cyvonex.app.homepage.data.TemplateContent;
import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.homepage.message.IMessageView;
import com.cyvonex.app.homepage.net.bean.ReleaseTaskInfo;
import com.cyvonex.app.homepage.net.bean.trial.TrialStatusInfo;
import com.cyvonex.app.homepage.net.model.TaskInfo;
import com.cyvonex.app.homepage.studyagenda.StudyAgendaInfo;
import com.cyvonex.app.homepage.view.banner.BannerItem;

import java.util.List;

/**
 * 首页的View层操作接口
 */

public interface IHomepageView extends IMessageView{

    //刷新Banner
    void refreshBanner(List<BannerItem> bannerInfoList);

    //刷新宝贝列表
    void refreshBabyList(List<String> babyList);
    //刷新头部宝贝区域
    void refreshHeadBabyView();

    //刷新课表
    void resetClassSchedule();

    //刷新学习日程
    void refreshStudyAgenda(StudyAgendaInfo studyAgenda);

    //隐藏课表
    void hideStudyAgenda();


    //刷新功能列表
    void refreshFunctionList(List<FunctionInfo> selectedList,String guidViewName);

    //展示广告
    void showAdverView(AdverInfo info);

    //展示网络异常页面
    void showNetErrorView();

    //展示无数据页面
    void showNoDataErrorView();

    //隐藏加载Error页面
    void hideErrorView();

    //展示Footer
    void showFooterView(String content);
    //隐藏Footer
    void hideFooterView();

    //刷新推送数据
    void refreshReleaseTask(List<ReleaseTaskInfo> releaseTasks);

    //隐藏任务区域
    void hideTaskView();

    //刷新模板数据列表
    void refreshTypeDataList(List<TemplateContent> contents);

    //刷新任务内容
    void refreshTask(TaskInfo taskInfo);

    //隐藏推送数据
    void hideReleaseTask();

    //停止刷新和加载
    void stopRefreshAndLoad();

    //是否可以上拉加载更多
    void setCanUpToLoad(boolean isCanLoadMore);

    /**
     * Receives the TrialStatusInfo to show. The interface sets no rule for a null argument, so
     * each implementation decides how to handle it.
     */
    void refreshUnpayTrial(TrialStatusInfo unpayTrialInfo);
}
