/*
 * Sends analytics events for homework-guidance material and learning-material screens. Each method
 * names a fixed event, attaches its arguments as string properties with put, then calls build()
 * and track(context). Clicks go through ViptrackEvent, the page view through PageViewEvent and the
 * download failure through PageTriggerEvent.
 */
package app.material.track;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

/**
 * [父端 APP] 服务-作业指导资料跟踪
 *
 */

public class MaterialTracker {

    /**
     * [父端 APP] 作业指导资料-按钮点击
     */
    public static void trackMaterialButtonClick(Context context, String content, String type) {
        // content and type are passed through as given; no check is made here for null or empty
        // values.
        ViptrackEvent.Builder.create("Parent_service_homeworkcoach_material_button_click")
                .put("content", content).put("type", type)
                .build().track(context);
    }

    /**
     * [父端 APP] 作业指导资料页浏览
     */
    public static void trackMaterialPageView(Context context) {
        PageViewEvent.Builder.create("Parent_service_homeworkcoach_material_page_view")
                .build().track(context);
    }

    /**
     * [父端 APP] 作业指导资料下载失败
     */
    public static void trackMaterialDownloadFail(Context context, String content) {
        // Uses the trigger builder rather than the click builder, with the failure content as its
        // only property.
        PageTriggerEvent.Builder.create("Parent_service_homeworkcoach_material_downloadfail_triger")
                .put("content", content)
                .build().track(context);
    }

    /**
     * [父端 APP] 作业指导资料-更多按钮点击
     */
    public static void trackMaterialMoreClick(Context context) {
        ViptrackEvent.Builder.create("Parent_service_homeworkcoach_material_more_click")
                .build().track(context);
    }

    /**
     * [父端 APP] 学习-学习资料-文件点击
     * @param context context
     * @param contentId 内容 id
     */
    public static void trackLearnMaterialFileClick(Context context, String contentId) {
        // Both learning-material events use a lowercase event name and a content_id property,
        // unlike the homework-coach events above.
        ViptrackEvent.Builder.create("parent_cytalia_learn_learnmaterials_file_click")
                .put("content_id", contentId)
                .build().track(context);
    }

    /**
     * [父端 APP] 学习-学习资料-文件操作点击
     * @param context context
     * @param contentId 内容 id
     */
    public static void trackLearnMaterialFileOperationClick(Context context, String contentId) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_learnmaterials_file_operation_click")
                .put("content_id", contentId)
                .build().track(context);
    }

}
