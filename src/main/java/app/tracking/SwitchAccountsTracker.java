/*
 * Reports account-switching interactions to the tracking system. Each method builds one named
 * event, adds the current business type to all but the feedback event, finishes it with
 * buildWithSuffix and tracks it with the global application context. Clicks go through
 * ViptrackEvent, while the popup display and the feedback use PageTriggerEvent.
 */
package app.tracking;

import app.datetime.StudentInfoUtils;

import app.context.AppContext;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

public class SwitchAccountsTracker {

    public static void trackClickMeSwitchAccounts() {
        // click_me_switch_accounts 个人中心点击”切换其它学员"
        ViptrackEvent.Builder.create("click_me_switch_accounts")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    public static void trackSwitchAccountsPopup(int level) {
        // trigger_switch_accounts_popup 弹出"切换其它学员"弹框
        String business = -1 == level ? "我的" : "其他";
        PageTriggerEvent.Builder.create("trigger_switch_accounts_popup")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("business", business)
                .put("str1", String.valueOf(level))
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    public static void trackClickSwitchAccountsPopupCancel() {
        // click_switch_accounts_popup_cancel 点击"切换其它学员"弹框"取消"
        ViptrackEvent.Builder.create("click_switch_accounts_popup_cancel")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    public static void trackParentChooseStudentClick() {
        // parent_choose_student_click 点击切换学生框
        ViptrackEvent.Builder.create("parent_choose_student_click")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    public static void trackParentMineFeedbackMsg(String type) {
        // parent_mine_feedback_msg 账号切换反馈点击
        PageTriggerEvent.Builder.create("parent_mine_feedback_msg")
                .put("str1", type)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

}
