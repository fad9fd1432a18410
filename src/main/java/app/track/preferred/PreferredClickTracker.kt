package app.track.preferred

import android.content.Context
import tracking2.ViptrackEvent

/**
 * Each method sends one click event named by its string literal; the event names are the keys
 * reporting matches on, so renaming one splits its data.
 */
object PreferredClickTracker {

    /** 偏好卡片点击
     * @param context 上下文
     * @param content 事件内容
     * */
    fun clickPreferredCard(context: Context?, content: String?) {
        // Null context and null content are passed through unchanged; this object adds no checks,
        // so how they are handled is up to the event builder.
        ViptrackEvent.Builder.create(
            "click_preferred_card"
        )
            .put("content", content)
            .buildWithSuffix()
            .track(context)
    }

    /** 偏好卡片选择
     * @param context 上下文
     * @param content 事件内容
     * */
    fun clickPreferredCardSelect(context: Context?, content: String?) {
        ViptrackEvent.Builder.create(
            "click_preferred_card_select"
        )
            .put("content", content)
            .buildWithSuffix()
            .track(context)
    }
    /** 偏好按钮点击
     * @param context 上下文
     */
    fun clickPreferredButton(context: Context?) {
        // Button events carry no payload, unlike the card events, which always attach a "content"
        // field.
        ViptrackEvent.Builder.create(
            "click_preferred_button"
        )
            .buildWithSuffix()
            .track(context)
    }

    /** “我的”偏好按钮点击
     * @param context 上下文
     */
    fun clickPreferredButtonMine(context: Context?) {
        ViptrackEvent.Builder.create(
            "click_preferred_button_mine"
        )
            .buildWithSuffix()
            .track(context)
    }

    /** 更多偏好卡片点击
     * @param context 上下文
     * @param content 事件内容
     * */
    fun clickPreferredMoreCard(context: Context?, content: String?) {
        ViptrackEvent.Builder.create(
            "click_preferred_more_card"
        )
            .put("content", content)
            .buildWithSuffix()
            .track(context)
    }

    /** 更多偏好列表选择
     * @param context 上下文
     * @param content 事件内容
     * */
    fun clickPreferredMoreListSelect(context: Context?, content: String?) {
        ViptrackEvent.Builder.create(
            "click_preferred_more_list_select"
        )
            .put("content", content)
            .buildWithSuffix()
            .track(context)
    }

    /** 更多偏好点击
     * @param context 上下文
     * @param content 事件内容
     * */
    fun clickPreferredMore(context: Context?, content: String?) {
        ViptrackEvent.Builder.create(
            "click_preferred_more"
        )
            .put("content", content)
            .buildWithSuffix()
            .track(context)
    }

    /** 培养目标偏好按钮点击
     * @param context 上下文
     */
    fun clickPreferredButtonTrainingObjectives(context: Context?) {
        // Same pattern as the other button events; only the event name differs.
        ViptrackEvent.Builder.create("click_preferred_button_training_objectives")
            .buildWithSuffix()
            .track(context)
    }
}
