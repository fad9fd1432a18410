/*
 * Declares what a screen showing a class's PPT courseware implements: showing the class name and
 * introduction, requesting the PPT info, and receiving static image URLs, icon URLs and dynamic
 * courseware URLs. Separate hooks report a class-info load error, an unsupported class, an empty
 * class and an unprepared PPT. Only getBackUpImgUrlByPosition returns a value; every other method
 * is void.
 */
package com.cyvonex.app.ppt.mvp;

import java.util.List;

public interface IPPTView extends BaseView {

    /**
     * 业务方向Activity或者Fragment展示类的名称
     */
    void showClassName(String className);

    /**
     * 业务方向Activity或者Fragment展示简介
     */
    void showIntroduce();

    /**
     * 请求课程的PPT信息
     */
    void reqPPTInfo4Class(String studentId);

    /**
     * 请求到PPT的静态图片Url列表的回调
     */
    void onReqPPTUrlList(List<String> pptUrlList);

    /**
     * 根据position请求备份的图片Url
     */
    String getBackUpImgUrlByPosition(int position);

    /**
     * 请求PPT的IconUrls
     */
    void onReqPPTIconUrlList(List<String> pptIconUrlList);

    /**
     * 显示动态的课件
     */
    void showDynaticCourseware(List<String> dynaticCoursewareUrls);

    /**
     * 加载ClassInfo异常的时候上报
     */
    void onLoadClassInfoError();

    /**
     * 适配异常上报
     */
    void onClassNotSupport();

    /**
     * 加载的课程为空
     */
    void onLoadNullClass();

    /**
     * PPT还未准备好
     */
    void onPPTNotPrepared();
}
