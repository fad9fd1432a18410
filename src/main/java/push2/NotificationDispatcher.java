/*
 * Turns a push-notification payload into in-app navigation and closes the popup activity that
 * delivered it. The JSON-string and Map entry points parse or serialize through the shared Gson
 * into a NotificationBean. The JSONObject entry point reads notice_action directly instead. Each
 * path sends the action and push id to the "/app/notification/dispatcher" route. On every early
 * exit and every router outcome, it finishes the calling context if that context is an
 * AndroidPopupActivity.
 */
package push2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.google.gson.Gson;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.push.domain.NotificationBean;

import java.util.Map;

import app.nav.RouterManager;
import org.json.JSONObject;

/**
 * 页面跳转分发类
 */
public class NotificationDispatcher {

    /**
     * 关闭顶部消息浮层
     */
    public static void dismissPopup(Context context) {
        finishPopupActivity(context);
    }

    /**
     * finish 消息弹窗Activity
     */
    public static void finishPopupActivity(Context context) {
        // Only the push SDK's popup activity is closed. Any other context, such as an Application
        // or an ordinary Activity, is left untouched.
        if (context instanceof AndroidPopupActivity) {
            Activity activity = (Activity) context;
            // Skipping an activity that is already finishing avoids calling finish twice when both
            // an early exit and a router callback reach here.
            if (activity.isFinishing()) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * 通知路由推送
     *
     * @param noticeData 包含notice_action & activity参数
     */
    public static void dispatchNotification(final Context context, String noticeData) {
        // With no payload there is nowhere to go, so the popup is closed instead of being left
        // open.
        if (TextUtils.isEmpty(noticeData)) {
            finishPopupActivity(context);
            return;
        }
        Gson gson = GsonHolder.getGson();
        if (gson == null) {
            finishPopupActivity(context);
            return;
        }
        // Gson maps JSON keys onto NotificationBean fields. Malformed JSON makes fromJson throw a
        // JsonSyntaxException, which this method does not catch.
        final NotificationBean notificationBean = gson.fromJson(noticeData, NotificationBean.class);
        if (notificationBean == null) {
            finishPopupActivity(context);
            return;
        }
        // Navigation prefers the top activity from the lifecycle tracker, so the target page opens
        // inside the visible task. It falls back to the caller's context when no activity is
        // tracked.
        Context navigationContext = context;
        Activity currActivity = BaseActivityLifecycle.getTopActivity();
        if (currActivity != null) {
            navigationContext = currActivity;
        }
        // The dispatcher route receives the notice action and push id as string extras under the
        // same keys that PushNotifier puts on its Intent.
        RouterManager.getInstance()
                .buildPostcard("/app/notification/dispatcher")
                .withString("activity_action", notificationBean.getNoticeAction())
                .withString("activity_push_id", notificationBean.getId())
                .navigation(navigationContext, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // All three outcomes (arrival, interception, and route not found) close
                        // the popup. Only the original context is dismissed, never the navigation
                        // context.
                        dismissPopup(context);
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        dismissPopup(context);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        dismissPopup(context);
                    }
                });
    }

    /**
     * 对外暴露的跳转方法
     */
    public static void dispatchNotificationMap(final Context context, Map noticeData) {
        Gson gson = GsonHolder.getGson();
        if (gson == null) {
            return;
        }
        // The map is turned into JSON and parsed again by dispatchNotification. Its keys therefore
        // decide which NotificationBean fields get filled; for example, notice_action must be
        // present for an action to be sent.
        String js = gson.toJson(noticeData);
        dispatchNotification(context, js);
    }

    public static void dispatchNotificationJson(final Context context, JSONObject extraMap, String push_id) {
        if (TextUtils.isEmpty(extraMap.toString())) {
            finishPopupActivity(context);
            return;
        }
        // optString returns an empty string when notice_action is missing. That case closes the
        // popup just as an explicitly empty action does.
        String noticeAction = extraMap.optString("notice_action");
        if (TextUtils.isEmpty(noticeAction)) {
            finishPopupActivity(context);
            return;
        }
        Context navigationContext = context;
        Activity currActivity = BaseActivityLifecycle.getTopActivity();
        if (currActivity != null) {
            navigationContext = currActivity;
        }
        // Unlike the JSON-string path, the push id comes from the separate argument and not from
        // the JSON object.
        RouterManager.getInstance()
                .buildPostcard("/app/notification/dispatcher")
                .withString("activity_action", noticeAction)
                .withString("activity_push_id", push_id)
                .navigation(navigationContext, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        dismissPopup(context);
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        dismissPopup(context);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        dismissPopup(context);
                    }
                });
    }
}
