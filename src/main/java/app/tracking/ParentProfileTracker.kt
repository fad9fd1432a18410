package app.tracking

import android.content.Context
import tracking2.PageTriggerEvent
import tracking2.PageViewEvent
import tracking2.ViptrackEvent

/**
 * Reports analytics for the parent profile page. Each method builds one event with a fixed event
 * name, adds any properties from its arguments, and tracks it against the given context. Clicks
 * use ViptrackEvent, menu and kid property exposure use PageTriggerEvent, and the page itself uses
 * PageViewEvent. No state is kept, so the methods may be called in any order.
 */
object ParentProfileTracker {

    /**
     * The backslash escapes the dollar sign, so the key is the literal text $url rather than a
     * Kotlin string template; the same holds for $title below.
     */
    fun trackMedalClick(activity: Context?, medalUrl: String?){
        ViptrackEvent
            .Builder
            .create("parent_profile_student_medal_click")
            .put("\$url",medalUrl)
            .build()
            .track(activity)
    }

    fun trackMenuTitleClick(activity: Context?, menuTitle: String?, menuUrl: String?){
        ViptrackEvent
            .Builder
            .create("parent_profile_menu_title_click")
            .put("\$title",menuTitle)
            .put("\$url",menuUrl)
            .build()
            .track(activity)
    }

    /**
     * Sends a trigger event, not a click, with the caller's text under the content key.
     */
    fun triggerMenuTitle(activity: Context?, trigger: String?){
        PageTriggerEvent
            .Builder
            .create("parent_profile_menu_title_trigger")
            .put("content",trigger)
            .build()
            .track(activity)
    }

    /**
     * Always sends the same fixed content_id value; the method takes no content argument.
     */
    fun trackMessageCenterClick(activity: Context?){
        ViptrackEvent
            .Builder
            .create("parent_profile_message_center_click")
            .put("content_id","我")
            .build()
            .track(activity)
    }

    /**
     * Event names starting with parent_choose_student belong to the choose student pop-up, and
     * these events carry no properties.
     */
    fun trackCancelChooseStudent(activity: Context?){
        ViptrackEvent
            .Builder
            .create("parent_choose_student_pop_up_cancel_click")
            .build()
            .track(activity)
    }

    fun trackDakaClick(activity: Context?){
        ViptrackEvent
            .Builder
            .create("parent_choose_student_pop_up_to_daka_click")
            .build()
            .track(activity)
    }

    fun triggerChooseStudentPop(activity: Context?){
        PageTriggerEvent
            .Builder
            .create("parent_choose_student_pop_up_trigger")
            .build()
            .track(activity)
    }

    fun trackScanClick(activity: Context?){
        ViptrackEvent
            .Builder
            .create("parent_profile_scan_click")
            .build()
            .track(activity)
    }

    fun trackSettingClick(activity: Context?){
        ViptrackEvent
            .Builder
            .create("parent_profile_setting_click")
            .build()
            .track(activity)
    }

    /**
     * Mirrors the menu title click, with the title and url keys escaped the same way.
     */
    fun trackKidPropertyTitleClick(activity: Context?, kidPropertyTitle: String?, kidPropertyUrl: String?){
        ViptrackEvent
            .Builder
            .create("parent_profile_kid_property_title_click")
            .put("\$title", kidPropertyTitle)
            .put("\$url", kidPropertyUrl)
            .build()
            .track(activity)
    }

    fun triggerKidPropertyTitle(activity: Context?, trigger: String?){
        PageTriggerEvent
            .Builder
            .create("parent_profile_kid_property_title_trigger")
            .put("content",trigger)
            .build()
            .track(activity)
    }

    fun trackSwitchKidClick(activity: Context?){
        ViptrackEvent
            .Builder
            .create("parent_profile_switch_kid_click")
            .build()
            .track(activity)
    }

    /**
     * Uses PageViewEvent, the only page view event here, with no properties.
     */
    fun trackPageView(activity: Context?){
        PageViewEvent
            .Builder
            .create("parent_profile_page_view")
            .build()
            .track(activity)
    }

}
