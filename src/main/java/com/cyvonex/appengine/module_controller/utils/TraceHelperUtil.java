/*
 * Builds analytics events as JSON and sends them through the SensorsDataAPI shared instance;
 * traceEvent can also report to the APM engine. initSensors must run first. It starts the SDK,
 * registers super properties that are attached to every later event, and turns on automatic
 * tracking. Each send method adds event_id and content, then moves keys named in the shared
 * innterFilter set from the caller's map to top-level properties. It packs the remaining keys into
 * str1 as a JSON string, adds fixed or stored values, and calls track. The send methods catch and
 * print their errors rather than throw them.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.base.AeBaseActivity;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;

public class TraceHelperUtil {

    /**
     * Every track call here uses one of these three event names. The event_id property tells
     * events apart within each name.
     */
    private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
    private static final String PAGE_VIEW = "$pageview";
    private static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";
    public static boolean isHuaweiPreload = false;
    public static String channel = "vendor";

    /**
     * Shared, mutable set of extra-map keys that filterExtraData promotes to top-level event
     * properties instead of leaving them inside str1. It is public and static, so any caller can
     * change which keys are promoted for all later events.
     */
    public static HashSet<String> innterFilter = new HashSet<>();
    public static String TRACE_ID = "default";

    public static int TRACE_INDEX = 0;

    public static final String TAG = "SensorHelper";

    public static final String SA_SERVER_URL = "https://sensorsdata.vendor.example/sa?project=default";

    /**
     * Hands the already-built property object to the ApmEngine singleton, so the APM report
     * carries the same properties as the analytics event.
     */
    private static void apmTrack(EventType eventType,String eventId, JSONObject jsonObject){
        ApmEngine.getInstance().report(eventType,eventId,jsonObject);
    }

    /**
     * Returns an empty string when the package info lookup fails, so the registered version
     * property is then blank rather than missing.
     */
    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mutates the caller's map. Example: innterFilter {"room_id"} and extra {room_id:"r1", a:"b"}
     * give json.room_id = "r1" and leave extra as {a:"b"}. The caller then serialises only {a:"b"}
     * into str1. Keys in the set but absent from the map are skipped. If the map refuses removal,
     * the exception is swallowed and the loop stops after that key was already copied.
     */
    private static void filterExtraData(JSONObject json, Map<String, String> extra) {
        try {
            if (json != null && extra != null) {
                for (String key : innterFilter) {
                    if (extra.containsKey(key)) {
                        json.put(key, extra.get(key));
                        extra.remove(key);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must run before any other method here, because they all use the shared instance that
     * startWithConfigOptions creates. The order is: start the SDK, register the base super
     * properties, then enable auto-tracking.
     */
    public static void initSensors(final Context context, boolean isDebug) {
        // 初始化 配置
        SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
        // Sits outside the try blocks, so a failure to start the SDK propagates to the caller,
        // unlike the later steps.
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        try {
            JSONObject json = new JSONObject();
            // Only the app_name value depends on isDebug. Every other super property is the same
            // for debug and release builds.
            if (!isDebug) {
                json.put("app_name", "安卓TV大屏");
            } else {
                json.put("app_name", "安卓TV大屏-debug");
            }
            json.put("product", "roomkit");
            json.put("business", "big_classroom_android"); // 业务线名称
            // The version stored is the app's version name as read from the package manager.
            json.put("app_build_version", getVersionName(context)); // 客户端版本号
            json.put("platform", "tv_android");
            json.put("channel_id", "huaweitv");
            // Super properties are merged into every event tracked afterwards, including the
            // auto-tracked ones enabled below.
            SensorsDataAPI.sharedInstance().registerSuperProperties(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 设置自动触发事件
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            // $AppStart
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            // $AppEnd
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            // $AppViewScreen
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            // $AppClick
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            // Turns on automatic start, end, screen-view and click events. A failure here is
            // printed and does not undo the super properties registered above.
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both ids as super properties, so each later event carries them until
     * unRegisterParentIdAndStrudentId removes them.
     */
    public static void registerParentIdAndStrudentId(final String parentId, final String studentId) {
        try {
            JSONObject json = new JSONObject();
            json.put("parent_id", parentId);
            json.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds sub_type as a super property. unRegisterParentIdAndStrudentId clears it as well.
     */
    public static void registerStudentType(final String subType) {
        try {
            JSONObject json = new JSONObject();
            json.put("sub_type", subType);
            SensorsDataAPI.sharedInstance().registerSuperProperties(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These three-argument overloads pass null classId, type and typeInfo to the six-argument
     * versions below.
     */
    public static void sensorsClick(String eventId, String content, Map<String, String> extra) {
        sensorsClick(eventId, content, extra, null, null, null);
    }

    public static void sensorsPageView(String eventId, String content, Map<String, String> extra) {
        sensorsPageView(eventId, content, extra, null, null, null);
    }

    public static void sensorsTrigger(String eventId, String content, Map<String, String> extra) {
        sensorsTrigger(eventId, content, extra, null, null, null);
    }

    /**
     * Sends a page_trigger_viptrack event tagged with project "universe". The student id and
     * object version are read from stored preferences. Optional context ids are copied from the
     * separate ids map rather than from stored settings.
     */
    public static void sensorsTrigger2(String eventId, String content, Map<String, String> extra, Map<String, String> ids) {
        try {
            // The throw jumps straight to the catch below, so an empty eventId sends nothing; it
            // only logs and prints the stack trace.
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) json.put("content", content);
            // The size is checked again after filtering, because filterExtraData may have moved
            // every key out. In that case no str1 property is added.
            if (extra != null && extra.size() > 0) {
                filterExtraData(json, extra);
                if (extra.size() > 0) {
                    String str = new JSONObject(extra).toString();
                    json.put("str1", str);
                }
            }
            json.put("$browser","AppEngine");
            // Written after the extra data, so the stored studentId overrides any student_id that
            // filterExtraData promoted from extra.
            json.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"studentId",""));
            json.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"object_version",""));
            // Only these five keys are read from ids, and only non-null values are copied. Any
            // other entry in ids is ignored.
            if(ids != null && ids.size() > 0) {
                if(ids.get("num1") != null) {
                    json.put("num1",ids.get("num1"));
                }
                if(ids.get("room_id") != null) {
                    json.put("room_id",ids.get("room_id"));
                }
                if(ids.get("num2") != null) {
                    json.put("num2",ids.get("num2"));
                }
                if(ids.get("number_other") != null) {
                    json.put("number_other",ids.get("number_other"));
                }
                if(ids.get("class_id") != null) {
                    json.put("class_id",ids.get("class_id"));
                }
            }
            // Set last, so it overrides a $project value that the filtered extra data may have
            // supplied.
            json.put("$project", "universe");
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, json);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
    /**
     * Sends the same trigger event as sensorsTrigger, with message "page_exception" and ids taken
     * from stored settings. After tracking, it asks the top activity to record the crash when that
     * activity is an AeBaseActivity.
     */
    public static void sensorsTriggerCrash(String eventId, String content, Map<String, String> extra) {
        try {

            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) json.put("content", content);
            if (extra != null && extra.size() > 0) {
                filterExtraData(json, extra);
                if (extra.size() > 0) {
                    String str = new JSONObject(extra).toString();
                    json.put("str1", str);
                }
            }
            // Stored values are written after the extra data, so they override same-named promoted
            // keys. Missing settings fall back to 0 or an empty string.
            json.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode",0));
            json.put("$browser","AppEngine");
            json.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"object_version",""));
            json.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid",""));
            json.put("num2",SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype", 0));
            json.put("number_other",SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role", 0));
            json.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", ""));
            json.put("message", "page_exception");
            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK,json);
            // Runs only after track has been called, so the analytics event is queued even if no
            // AeBaseActivity is on top. An exception from recodeCrash is caught and logged through
            // Vklogger.
            if(ActivityHelper.topActivity() != null &&  ActivityHelper.topActivity() instanceof  AeBaseActivity ) {
                ((AeBaseActivity) ActivityHelper.topActivity()).recodeCrash("");
                Vklogger.e("开始处理崩溃crash");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Vklogger.e("调用crash" + e.toString());
        }
    }

    /**
     * Unlike the other send methods, an empty eventId does not abort the call. The JSON is still
     * built, and it can go to the APM engine alone when apmEventId is set. Each of the two
     * destinations is chosen independently by its own non-empty id.
     */
    public static void traceEvent(EventType eventType, String apmEventId,String eventId, String content, Map<String, String> extra) {
        try {
            JSONObject json = new JSONObject();
            // Only logs, so building continues. Tracking is skipped later by the check on eventId.
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
            }
            json.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) json.put("content", content);
            if (extra != null && extra.size() > 0) {
                filterExtraData(json, extra);
                if (extra.size() > 0) {
                    String str = new JSONObject(extra).toString();
                    json.put("str1", str);
                }
            }

            json.put("$browser","AppEngine");
            json.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"studentId",""));
            json.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"object_version",""));
            // Copies selected keys from what is left of extra after filtering. These values also
            // remain inside str1, which was built above. Keys that filterExtraData already moved
            // are gone from extra and are not copied twice. They override the studentId and
            // version values set above only when they share a name.
            if(extra != null && extra.size() > 0){

                if(extra.get("num1") != null){
                    json.put("num1",extra.get("num1"));
                }
                if(extra.get("$url") != null){
                    json.put("$url",extra.get("$url"));
                }
                if(extra.get("code") != null){
                    json.put("code",extra.get("code"));
                }
                if(extra.get("current_page") != null){
                    json.put("current_page",extra.get("current_page"));
                }
                if(extra.get("tTraceId") != null){
                    json.put("tTraceId",extra.get("tTraceId"));
                }
                if(extra.get("room_id") != null){
                    json.put("room_id",extra.get("room_id"));
                }
                if(extra.get("num2") != null){
                    json.put("num2",extra.get("num2"));
                }
                if(extra.get("number_other") != null){
                    json.put("number_other",extra.get("number_other"));
                }
                if(extra.get("class_id") != null){
                    json.put("class_id",extra.get("class_id"));
                }

                if(extra.get("$url_query") != null) {
                    json.put("$url_query",extra.get("$url_query"));
                }
                if(extra.get("$latest_referrer") != null) {
                    json.put("$latest_referrer",extra.get("$latest_referrer"));
                }
                if(extra.get("$url_host") != null) {
                    json.put("$url_host",extra.get("$url_host"));
                }
                if(extra.get("$url_path") != null) {
                    json.put("$url_path",extra.get("$url_path"));
                }
                if(extra.get("$url_query") != null) {
                    json.put("$url_query",extra.get("$url_query"));
                }
                if(extra.get("$element_target_url") != null) {
                    json.put("$element_target_url",extra.get("$element_target_url"));
                }
                if(extra.get("$url") != null) {
                    json.put("$url",extra.get("$url"));
                }
                if(extra.get("message") != null) {
                    json.put("message",extra.get("message"));
                }
                if(extra.get("number_another") != null) {
                    json.put("number_another",extra.get("number_another"));
                }

            }

            json.put("$project", "universe");
            // The analytics event is sent only for a non-empty eventId. With eventId empty and
            // apmEventId set, only the APM report goes out.
            if(!TextUtils.isEmpty(eventId)) {
                SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, json);
            }

            // The same json object is passed to the APM engine, so it carries the $project and
            // every other property set above.
            if(!TextUtils.isEmpty(apmEventId)) {
                apmTrack(eventType,apmEventId, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the three super properties set by the register methods, so events tracked afterwards
     * no longer carry them.
     */
    public static void unRegisterParentIdAndStrudentId() {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("sub_type");
    }


    /**
     * These two-argument overloads pass a null extra map, so events carry only event_id, content
     * and the super properties.
     */
    public static void sensorsClick(String eventId, String content) {
        sensorsClick(eventId, content, null);
    }

    public static void sensorsPageView(String eventId, String content) {
        sensorsPageView(eventId, content, null);
    }

    public static void sensorsTrigger(String eventId, String content) {
        sensorsTrigger(eventId, content, null);
    }

    /**
     * Sends a page_click_viptrack event. Unlike the trigger methods, it adds no stored settings
     * and no $project property. The classId argument is accepted but not placed in the event.
     */
    public static void sensorsClick(String eventId, String content, Map<String, String> extra, String classId, String type, String typeInfo) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) json.put("content", content);
            if (extra != null && extra.size() > 0) {
                filterExtraData(json, extra);
                if (extra.size() > 0) {
                    String str = new JSONObject(extra).toString();
                    json.put("str1", str);
                }
            }
            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                json.put("type_info", typeInfo);
            }
            // The same typeInfo value is written under both type_info and subName.
            if (!TextUtils.isEmpty(typeInfo)) {
                json.put("subName", typeInfo);
            }
            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same property set as sensorsClick but tracks it under the SDK's "$pageview" event
     * name.
     */
    public static void sensorsPageView(String eventId, String content, Map<String, String> extra, String classId, String type, String typeInfo) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) json.put("content", content);
            if (extra != null && extra.size() > 0) {
                filterExtraData(json, extra);
                if (extra.size() > 0) {
                    String str = new JSONObject(extra).toString();
                    json.put("str1", str);
                }
            }
            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                json.put("type_info", typeInfo);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                json.put("subName", typeInfo);
            }

            SensorsDataAPI.sharedInstance().track(PAGE_VIEW, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The arguments and extra data go in first, then the stored settings
     * overwrite shared keys. The values of "result", "title" and "type" are read after
     * filterExtraData has run. A key promoted by the filter is therefore already gone from extra
     * and is not converted here.
     */
    public static void sensorsTrigger(String eventId, String content, Map<String, String> extra, String classId, String type, String typeInfo) {
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG, "eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            if (!TextUtils.isEmpty(content)) json.put("content", content);

            // A given classId is kept; only without one is the stored ae-onlineClassId used below.
            if (!TextUtils.isEmpty(classId)) json.put("class_id", classId);

            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }
            if (!TextUtils.isEmpty(typeInfo)) {
                json.put("type_info", typeInfo);
            }
            json.put("$project", "universe");
            if (extra != null && extra.size() > 0) {
                filterExtraData(json, extra);
                if (extra.size() > 0) {
                    String str = new JSONObject(extra).toString();
                    json.put("str1", str);
                }
                // Example: result "3" is stored as the integer 3. A value such as "abc" fails to
                // parse and is silently left out, though it still appears inside str1.
                try {
                    if (extra.get("result") != null) {
                        json.put("result", Integer.parseInt(extra.get("result")));
                    }
                } catch (Exception ex) {
                }
                try {
                    if (extra.get("title") != null) {
                        json.put("$title", extra.get("title"));
                    }
                    // A "type" entry in extra overrides the type argument written earlier.
                    if (extra.get("type") != null) {
                        json.put("type", extra.get("type"));
                    }
                } catch (Exception ex) {
                }
            }
            // Stored settings are written last, so they override any same-named values taken from
            // extra or the arguments; class_id is the exception when classId is given.
            json.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode",0));
            json.put("$browser","AppEngine");
            json.put("$browser_version", SharePreUtil.getStringData(ApplicationHelper.getAppContext(),"object_version",""));
            json.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid",""));
            json.put("num2",SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype", 0));
            json.put("number_other",SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_role", 0));
            if (TextUtils.isEmpty(classId)) {
                json.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", ""));
            }
            // Written last, so the stored studentId always overrides any student_id from extra.
            json.put("student_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "studentId", ""));

            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, json);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Registers only student_id, leaving any parent_id registered earlier in place. The id is also
     * echoed through Vklogger, which prints only in debug builds.
     */
    public static void registerParentIdAndStrudentId(String studentId) {
        try {
            Vklogger.e("student_id:"+studentId);
            JSONObject json = new JSONObject();
            json.put("student_id", studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
