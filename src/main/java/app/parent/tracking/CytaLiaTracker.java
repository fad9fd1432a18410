/*
 * Sends learning-center click events through the ViptrackEvent builder. Each static method creates
 * an event by name, puts its fields, builds it and tracks it against the given Context, keeping no
 * state between calls. Three methods emit the same event name, parent_cytalia_notice_click, and
 * differ only in whether a title and an int type field are attached.
 */
package app.parent.tracking;

import android.content.Context;

import tracking2.ViptrackEvent;

/**
 * <p> Description  : 学习中心 tracker</p>
 */
public class CytaLiaTracker {

    /**
     * Value for the type field of trackNoticeClickWithType; the int is sent exactly as the caller
     * passes it.
     */
    public static final int TYPE_CLOSABLE = 0; //可关闭的

    public static final int TYPE_DISCLOSABLE = 1; //不可关闭的

    /**
     * 点击学习中心，假人助手的入口
     */
    public static void trackAiAssistantClick(Context context, String contentId) {
        ViptrackEvent.Builder.create("parent_cytalia_AI_assistant_click")
                .put("content_id", contentId)
                .build()
                .track(context);
    }

    /**
     * 学习中心里面通知入口的点击
     * @param title 通知入口的标题
     * @param type 入口可关闭：{@link CytaLiaTracker#TYPE_CLOSABLE}
     *             入口不可关闭：{@link CytaLiaTracker#TYPE_DISCLOSABLE}
     */
    public static void trackNoticeClickWithType(Context context, String contentId, String title, int type) {
        ViptrackEvent.Builder.create("parent_cytalia_notice_click")
                .put("content_id", contentId)
                .put("title", title)
                .put("type", type)
                .build()
                .track(context);
    }

    /**
     * 学习中心里面通知入口的点击
     * @param title 通知入口的标题
     */
    public static void trackNoticeClick(Context context, String contentId, String title) {
        // Same event name as trackNoticeClickWithType, only without the type field.
        ViptrackEvent.Builder.create("parent_cytalia_notice_click")
                .put("content_id", contentId)
                .put("title", title)
                .build()
                .track(context);
    }

    /**
     * 点击 通知
     */
    public static void trackNoticeClickSimple(Context context, String contentId) {
        ViptrackEvent.Builder.create("parent_cytalia_notice_click")
                .put("content_id", contentId)
                .build()
                .track(context);
    }
}
