/*
 * Sends analytics events for push notifications under the single event name "parent_app_push", and
 * writes a debug log line before each one. Each event records the content together with a behavior
 * ("receive" or "click") and a launch type ("hot" or "cold"). Receive reports go through
 * PageTriggerEvent and click reports go through ViptrackEvent. The Map variants serialize the map
 * to JSON with the shared Gson, so both forms report content as a string.
 */
package push2;

import android.content.Context;

import java.util.Map;

import app.log.VipLog;
import tracking2.ViptrackEvent;
import tracking2.PageTriggerEvent;

public class PushDotTracker {

    /**
     * This log tag is used for every debug line the tracker writes.
     */
    public static final String TAG = "PushDotUtil";

    public static void reportHotReceive(Context context, String content) {
        VipLog.debug(TAG, "热启动、收到通知，通知内容为：" + content);
        PageTriggerEvent pageTriggerEvent = PageTriggerEvent.Builder.create("parent_app_push")
                .put("content", content)
                .put("behavior", "receive")
                .put("type", "hot")
                .build();
        pageTriggerEvent.track(context);
    }

    public static void reportHotReceiveMap(Context context, Map<String, String> content) {
        // The map is serialized twice, once for the log line and once for the event. Both strings
        // come from the same Gson, so they match.
        VipLog.debug(TAG, "热启动、收到通知，通知内容为：" + GsonHolder.getGson().toJson(content));
        PageTriggerEvent pageTriggerEvent = PageTriggerEvent.Builder.create("parent_app_push")
                .put("content", GsonHolder.getGson().toJson(content))
                .put("behavior", "receive")
                .put("type", "hot")
                .build();
        pageTriggerEvent.track(context);
    }

    /**
     * A hot click is a notification tapped while the app is already running. It uses the same
     * properties as a receive report, with behavior set to "click".
     */
    public static void reportHotClick(Context context, String content) {
        VipLog.debug(TAG, "热启动、点击通知，通知内容为：" + content);
        ViptrackEvent viptrackEvent = ViptrackEvent.Builder.create("parent_app_push")
                .put("content", content)
                .put("behavior", "click")
                .put("type", "hot")
                .build();
        viptrackEvent.track(context);
    }

    /**
     * A cold click differs from a hot click only in its type value, which lets the two launch
     * paths be told apart in analytics.
     */
    public static void reportColdClick(Context context, String content) {
        VipLog.debug(TAG, "冷启动、点击通知，通知内容为：" + content);
        ViptrackEvent viptrackEvent = ViptrackEvent.Builder.create("parent_app_push")
                .put("content", content)
                .put("behavior", "click")
                .put("type", "cold")
                .build();
        viptrackEvent.track(context);
    }

    public static void reportColdClickMap(Context context, Map<String, String> content) {
        VipLog.debug(TAG, "冷启动、点击通知，通知内容为：" + GsonHolder.getGson().toJson(content));
        ViptrackEvent viptrackEvent = ViptrackEvent.Builder.create("parent_app_push")
                .put("content", GsonHolder.getGson().toJson(content))
                .put("behavior", "click")
                .put("type", "cold")
                .build();
        viptrackEvent.track(context);
    }

}
