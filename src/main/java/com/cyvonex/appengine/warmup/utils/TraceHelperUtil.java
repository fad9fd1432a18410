/*
 * Wraps the Sensors Data SDK. initSensors starts it with a fixed server config, registers
 * properties sent with every event and turns on auto tracking; it must run first, because every
 * other method uses SensorsDataAPI.sharedInstance(). The register and unregister methods add or
 * remove those global properties. The click, page-view, trigger and trackEvent methods build a
 * JSONObject from an event id, optional content and an extras map. filterExtraData moves keys
 * listed in innterFilter to the top level, the remaining extras are serialized into "str1", and
 * the result is tracked under a fixed event name. The trigger and trackEvent paths also add values
 * read from shared preferences at the moment of the call.
 */
package com.cyvonex.appengine.warmup.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceHelperUtil {

    /**
     * Log tag used when an empty event id is rejected.
     */
    public static final String TAG = "SensorHelper";
    /**
     * 该常量作为 sensor 配置使用，不可改变
     */
    public static final String SA_SERVER_URL = "https://sensorsdata.analytics.example/sa?project=default";


    public static String TRACE_ID = "default";

    public static int TRACE_INDEX = 0;
    /**
     * 事件Id 共用
     */
    public static String EVENT_ID = "ENGINE_CLASSROOM_TAG:";

    public static String CONTENT_ID = "preloadResource";

    /**
     * 渠道
     */
    public static String channel = "defaultchannel";

    /**
     * 安卓预置tv设备区分：
     * true：预置设备
     * false:非预置
     */
    public static boolean isHuaweiPreload = false;


    /**
     * Keys listed here are lifted out of each extras map into top-level properties; the set starts
     * empty, so until keys are added every extra ends up in str1.
     */
    public static HashSet<String> innterFilter = new HashSet<String>();

    /**
     * These constants are the SDK event names under which clicks, triggers and page views are
     * tracked.
     */
    private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";

    private static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";
    private static final String PAGE_VIEW = "$pageview";


    public static void initSensors(Context context, boolean debug) {
        // The SDK has to be started before sharedInstance() is used below.
        SAConfigOptions options = new SAConfigOptions(SA_SERVER_URL);
        SensorsDataAPI.startWithConfigOptions(context, options);
        try {
            //注册公共属性
            JSONObject properties = new JSONObject();
            // debug changes only the app_name value; every other global property is the same.
            if (!debug) {
                properties.put("app_name", "安卓TV大屏");
            } else {
                properties.put("app_name", "安卓TV大屏-debug");
            }
            properties.put("product", "roomkit");
            properties.put("business", "big_classroom_android");
            // An unreadable version yields "" through getVersionName.
            properties.put("app_build_version", getVersionName(context));
            properties.put("platform", "tv_android");
            //huawei
            properties.put("channel_id", "huaweitv");

            // Registered properties are attached to every event tracked afterwards.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //添加自动追踪事件
        try {
            // This is a separate try block, so a JSON failure above does not stop auto tracking
            // from being enabled.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册当前学生ID
     *
     * @param studentId
     */
    public static void registerParentIdAndStrudentId(String studentId) {
        try {
            Vklogger.e("student_id:" + studentId);
            JSONObject properties = new JSONObject();
            // Puts only student_id; the two-argument overload also puts parent_id.
            properties.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册当前学生的类型property 全局性
     *
     * @param subtype
     */
    public static void registerStudentType(String subtype) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("sub_type", subtype);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册当前学生和用户ID
     */
    public static void registerParentIdAndStrudentId(String parentId, String studentId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("parent_id", parentId);
            properties.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销parent与student id
     */
    public static void unRegisterParentIdAndStrudentId() {
        // Also removes sub_type, which registerStudentType sets, so one call clears all three
        // per-user properties.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("sub_type");
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsClick(String event, String action, Map<String, String> params) {
        // Each short overload passes null for the extra fields, so only event, content and extras
        // are sent.
        TraceHelperUtil.sensorsClick(event, action, params, null, null, null);
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsPageView(String event, String action, Map<String, String> params) {
        TraceHelperUtil.sensorsPageView(event, action, params, null, null, null);
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsTrigger(String event, String action, Map<String, String> params) {
        TraceHelperUtil.sensorsTrigger(event, action, params, null, null, null);
    }

    /**
     * Builds the same payload shape as the trigger path but without class, type or room fields,
     * and tracks it under page_trigger_viptrack.
     */
    public static void trackEvent(String event, String action, Map<String, String> params) {
        try {
            if (TextUtils.isEmpty(event)) {
                Log.e(TAG, "eventId isEmpty");
                // The throw only reaches the catch below, so an empty event id is logged and
                // nothing is sent; callers never see an exception.
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", event);
            if (!TextUtils.isEmpty(action)) {
                properties.put("content", action);
            }
            if (params != null && params.size() > 0) {
                // filterExtraData removes the lifted keys from the caller's map, so this call
                // changes that map and the size check after it sees only what is left.
                filterExtraData(properties, params);
                if (params.size() > 0) {
                    // Example: extras {a=1} with "a" not in innterFilter give str1 = {"a":"1"}; if
                    // "a" were in the filter, a=1 would sit at top level and str1 would be
                    // omitted.
                    properties.put("str1", new JSONObject(params).toString());
                }
            }

            //固定传参
            properties.put("$browser", "AppEngine");
            // Read at send time, so a student id saved later shows up in later events; a missing
            // preference gives "".
            properties.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId", ""));
            properties.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version", ""));
            properties.put("$project", "universe");
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, properties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsClick(String event, String action) {
        TraceHelperUtil.sensorsClick(event, action, null);
    }

    /**
     * sensor  报埋点
     */
    public static void sensorsPageView(String event, String action) {
        TraceHelperUtil.sensorsPageView(event, action, null);
    }

    /**
     * 报施策的统计埋点
     */
    public static void sensorsTrigger(String event, String action) {
        TraceHelperUtil.sensorsTrigger(event, action, null);
    }






    /**
     * sensor  报埋点 点击类事件
     */
    public static void sensorsClick(String event, String action, Map<String, String> extra, final String className, String type, String emptyName) {
        // Same pattern as the other senders: an empty event aborts through the catch, and extras
        // are filtered before serialization; className is not read on this path.
        try {
            if (TextUtils.isEmpty(event)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", event);
            if (!TextUtils.isEmpty(action)) {
                properties.put("content", action);
            }
            if (extra != null && extra.size() > 0) {
                filterExtraData(properties, extra);
                if (extra.size() > 0) {
                    properties.put("str1", new JSONObject(extra).toString());
                }
            }

            if (!TextUtils.isEmpty(type)) {
                properties.put("type", type);
            }
            // emptyName is sent twice, once as type_info and once as subName.
            if (!TextUtils.isEmpty(emptyName)) {
                properties.put("type_info", emptyName);
            }
            if (!TextUtils.isEmpty(emptyName)) {
                properties.put("subName", emptyName);
            }

            // Click events go under page_click_viptrack; no preference-based fields are added on
            // this path.
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 报页面浏览的统计埋点
     */
    public static void sensorsPageView(String event, String action, Map<String, String> extra, final String className, String type, String emptyName) {
        try {
            if (TextUtils.isEmpty(event)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", event);
            if (!TextUtils.isEmpty(action)) {
                properties.put("content", action);
            }
            if (extra != null && extra.size() > 0) {
                filterExtraData(properties, extra);
                if (extra.size() > 0) {
                    properties.put("str1", new JSONObject(extra).toString());
                }
            }
            if (!TextUtils.isEmpty(type)) {
                properties.put("type", type);
            }
            if (!TextUtils.isEmpty(emptyName)) {
                properties.put("type_info", emptyName);
            }
            if (!TextUtils.isEmpty(emptyName)) {
                properties.put("subName", emptyName);
            }
            // Page views go under the SDK's $pageview event name, not the click or trigger name.
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 报施策的统计埋点
     *
     * @param className 作为 class_id 上报
     */
    public static void sensorsTrigger(String event, String action, Map<String, String> extra, final String className, String type, String emptyName) {
        try {
            if (TextUtils.isEmpty(event)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id", event);
            if (!TextUtils.isEmpty(action)) {
                properties.put("content", action);
            }
            // A non-empty className is sent as class_id; otherwise the check further down fills
            // class_id from the saved online class id.
            if (!TextUtils.isEmpty(className)) {
                properties.put("class_id", className);
            }
            if (!TextUtils.isEmpty(type)) {
                properties.put("type", type);
            }

            if (!TextUtils.isEmpty(emptyName)) {
                properties.put("type_info", emptyName);
            }

            properties.put("$project", "universe");
            // Lifted extras can overwrite fields set above, such as content, type or $project, but
            // the preference-based fields set below overwrite them in turn.
            if (extra != null && extra.size() > 0) {
                filterExtraData(properties, extra);

                if (extra.size() > 0) {
                    properties.put("str1", new JSONObject(extra).toString());
                }
            }
            // Integer preferences default to 0 and string ones to "" when nothing is stored.
            properties.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
            properties.put("$browser", "AppEngine");
            properties.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "object_version", ""));
            properties.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid", ""));
            properties.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype", 0));
            properties.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role", 0));
            if (TextUtils.isEmpty(className)) {
                properties.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", ""));
            }
            properties.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId", ""));
            // This literal equals PAGE_TRIGGER_VIPTRACK, so triggers and trackEvent land under the
            // same event name.
            SensorsDataAPI.sharedInstance().track("page_trigger_viptrack", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getVersionName(Context context) {
        try {
            // Any failure to read the package info returns "" instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把 innterFilter 中的 key 从 extra 移到 properties 顶层
     *
     * @param properties
     * @param extra
     */
    private static void filterExtraData(JSONObject properties, Map<String, String> extra) {
        if (properties == null || extra == null) {
            return;
        }
        try {
            // Walks the filter set, not the map, so removing entries from the map inside the loop
            // does not disturb the iteration.
            Set<String> keyset = innterFilter;
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (extra.containsKey(key)) {
                    properties.put(key, extra.get(key));
                    extra.remove(key);
                }
            }
        } catch (Exception e) {

        }

    }
}
