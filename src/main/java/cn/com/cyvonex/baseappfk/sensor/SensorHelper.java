/*
 * Static wrapper around the Sensors Analytics SDK. initSensors starts the SDK, picks a channel,
 * registers super properties that ride on every event, and turns on automatic start, end, screen
 * and click tracking. The page-view, click and trigger methods each build a property object from
 * an event id, optional content and type fields, and an extra map, then send it under one fixed
 * event name. Keys of the extra map found in the shared innterFilter set become top-level
 * properties, and the remaining keys are packed into str1 as JSON text. The filter set is filled
 * only by initSensors, so events sent before initialization put every extra key into str1.
 */
package cn.com.cyvonex.baseappfk.sensor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import util.ChannelUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorHelper {
    public final static String TAG = "SensorHelper";
    /**
     * Receiver address read by initSensors when it builds the config options; the four-argument
     * overload replaces it first, so it must be set before the SDK starts.
     */
    private static String SA_SERVER_URL = "https://sensorsdata.acmelearn.example/sa?project=universe";
    private static final String PAGE_VIEW = "$pageview";
    public static final String CLT_ID = "clt_id";
    public static final String SUB_TYPE = "sub_type";
    /**
     * Default channel. It is replaced by a non-empty result from ChannelUtils and then by a
     * non-empty preload channel from getHuaweiChannel, and the final value is sent as channel_id.
     */
    public static String channel = "acmelearn";
    /**
     * Becomes true only when initSensors finds a non-empty preload channel; nothing in this class
     * sets it back to false.
     */
    public static boolean isHuaweiPreload = false;

    // 触发事件
    private static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";
    // 点击事件
    private static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";

    /**
     * Assigns the address before delegating, because the three-argument initSensors reads
     * SA_SERVER_URL when it creates SAConfigOptions.
     */
    public static void initSensors(Context mContext, boolean BuildConfigDEBUG, String VERSION_NAME, String sensordata) {
        SA_SERVER_URL = sensordata;
        initSensors(mContext, BuildConfigDEBUG, VERSION_NAME);
    }

    // 设置公共属性
    public static void addCommonProperties(boolean BuildConfigDEBUG,String appName,String product,String business){
        // In debug builds the name gets a suffix, so appName "Reader" becomes "Reader_debug". The
        // three keys are the ones initSensors registers, so calling this after init replaces those
        // values.
        try {
            JSONObject properties = new JSONObject();
            if(!BuildConfigDEBUG){
                properties.put("app_name",appName);
            }else{
                properties.put("app_name",appName + "_debug");
            }
            properties.put("product",product);
            properties.put("business",business);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before the event methods: it fills innterFilter and starts the SDK, and all
     * sharedInstance calls come after startWithConfigOptions. Repeated calls add no duplicate
     * filter names because the set is a HashSet.
     */
    public static void initSensors(Context mContext, boolean BuildConfigDEBUG, String VERSION_NAME) {
        initInnerFilter();
        SAConfigOptions saConfigOptions = new SAConfigOptions(SA_SERVER_URL);// 设置您的接收地址
        saConfigOptions.enableTrackAppCrash();// 开启 Crash 信息采集
        SensorsDataAPI.startWithConfigOptions(mContext, saConfigOptions);
        String channelMarket = ChannelUtils.getChannel(mContext);
        if (!TextUtils.isEmpty(channelMarket)) {
            channel = channelMarket;
        }
        // A non-empty preload channel takes priority over the market channel, and the replaced
        // value is kept in originalChannel so it can be sent as str2. For example, market "a" and
        // preload "b" give channel_id "b", str2 "a" and isHuaweiPreload true.
        String huaweiChannel = getHuaweiChannel();
        String originalChannel = null;
        if (!TextUtils.isEmpty(huaweiChannel)){
            originalChannel = channel;
            channel = huaweiChannel;
            isHuaweiPreload = true;
        }
        Log.i("Sensor", channel == null ? "channel==null" : "channel==" + channel);
        try {
            JSONObject properties = new JSONObject();
            if(!BuildConfigDEBUG){
                properties.put("app_name","学习中心");
            }else{
                properties.put("app_name","学习中心-debug");
            }
            properties.put("product","study_center");
            properties.put("business","study_center_android");
            properties.put("app_build_version", VERSION_NAME);
            properties.put("platform","pad_app");
            properties.put("channel_id",channel);
            // str2 is added only when a preload channel was found and the channel it replaced was
            // non-empty.
            if (!TextUtils.isEmpty(originalChannel)) {
                properties.put("str2", originalChannel);
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Auto-tracking is set up in its own try, so an exception here is logged and does not
        // affect the super properties already registered above.
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);//开启多种自动采集事件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册/更新超级属性
     * @param params 超级属性键值对
     */
    public static void registerSuperProperties(HashMap<String, ?> params){
        // Null or empty input returns without calling the SDK. Otherwise every entry is copied
        // into one JSONObject and registered in a single call.
        if(params==null || params.size()==0){return;}
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(),entry.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销超级属性
     * @param propertyNameList 要注销的属性名
     */
    public static void unregisterSuperProperties(List<String> propertyNameList){
        // Names are removed one at a time, so an exception stops the loop and leaves the earlier
        // names already removed.
        if(propertyNameList ==null || propertyNameList.size()==0){return;}
        try {
            for (String propertyName:propertyNameList) {
                SensorsDataAPI.sharedInstance().unregisterSuperProperty(propertyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册/更新 场景属性
     * @param parentsId 家长id
     * @param studentId 学生id
     */
    public static void registerParentIdAndStrudentId(String parentsId,String studentId){
        // JSONObject.put with a null value removes the key instead of storing null, so a null id
        // is simply left out of the registration.
        try {
            JSONObject obj = new JSONObject();
            obj.put("parent_id",parentsId);
            obj.put("student_id",studentId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销 场景属性
     */
    public static void unRegisterParentIdAndStrudentId(){
        // Besides the two ids, this also clears the SUB_TYPE and CLT_ID super properties.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("parent_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty("student_id");
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(SUB_TYPE);
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(CLT_ID);
    }

    /**
     * The shorter overloads pass null for each omitted argument, and the full method skips null or
     * empty optional fields.
     */
    public static void sensorsPageView(String eventId, String content) {
        sensorsPageView(eventId,content,null);
    }

    public static void sensorsPageView(String eventId, String content, Map<String,String> str){
        sensorsPageView(eventId,content,str,null,null,null);
    }

    /**
     * 浏览页面触发
     * @param eventId            事件id
     * @param content            内容
     * @param str                扩展属性，key-value格式
     * @param classId            课程id（此处不上报）
     * @param type               类型
     * @param typeInfo           类型信息
     */
    public static void sensorsPageView(String eventId, String content, Map<String,String> str, String classId, String type, String typeInfo) {
        // An empty eventId throws into the catch below, so the event is logged and dropped, and
        // the caller never sees an exception.
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG,"eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            // event_id and content are set before the extra map is applied, and both names are in
            // innterFilter, so an event_id or content key in str replaces these values.
            properties.put("event_id",eventId);
            if(!TextUtils.isEmpty(content)){
                properties.put("content",content);
            }
            // 扩展属性：已知字段直接上报，其余序列化到 str1
            if(str !=null && str.size()>0){
                // filterExtraData moves whitelisted keys into properties and removes them from
                // str, which is the caller's own map, so the caller sees it shrink. For example,
                // {"course_id":"7","foo":"x"} gives course_id "7" and str1 "{\"foo\":\"x\"}". A
                // caller key named str1 is copied first, then overwritten by that JSON if any
                // other keys remain.
                filterExtraData(properties,str);
                if(str.size()>0){
                    properties.put("str1",new JSONObject(str).toString());
                }
            }
            // type is written after the extra map, so a non-empty type argument replaces a type
            // key taken from str. type_info is not in the filter, so it never comes from str.
            if(!TextUtils.isEmpty(type)){
                properties.put("type",type);
            }
            if(!TextUtils.isEmpty(typeInfo)){
                properties.put("type_info",typeInfo);
            }
            // typeInfo 同时作为 subName 上报
            if(!TextUtils.isEmpty(typeInfo)){
                properties.put("subName",typeInfo);
            }

            // Page views are sent under the SDK's $pageview event name, and event_id tells them
            // apart.
            SensorsDataAPI.sharedInstance().track(PAGE_VIEW,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sensorsClick(String eventId, String content) {
        sensorsClick(eventId,content,null);
    }

    public static void sensorsClick(String eventId, String content, Map<String,String> str){
        sensorsClick(eventId,content,str,null,null,null);
    }

    /**
     * 点击事件
     * @param eventId            事件id
     * @param content            内容
     * @param str                扩展属性，key-value格式
     * @param classId            课程id（此处不上报）
     * @param type               类型
     * @param typeInfo           类型信息
     */
    public static void sensorsClick(String eventId, String content, Map<String,String> str, String classId, String type, String typeInfo) {
        // Follows the same steps and precedence as sensorsPageView, including the change to the
        // caller's map, but sends under page_click_viptrack.
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG,"eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id",eventId);
            if(!TextUtils.isEmpty(content)){
                properties.put("content",content);
            }
            // 扩展属性：已知字段直接上报，其余序列化到 str1
            if(str !=null && str.size()>0){
                filterExtraData(properties,str);
                if(str.size()>0){
                    properties.put("str1",new JSONObject(str).toString());
                }
            }
            if(!TextUtils.isEmpty(type)){
                properties.put("type",type);
            }
            if(!TextUtils.isEmpty(typeInfo)){
                properties.put("type_info",typeInfo);
            }
            // typeInfo 同时作为 subName 上报
            if(!TextUtils.isEmpty(typeInfo)){
                properties.put("subName",typeInfo);
            }

            SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sensorsTrigger(String eventId, String content) {
        sensorsTrigger(eventId,content,null);
    }

    /**
     * Map values may be of any type. Whitelisted values are put as they are, and the rest are
     * serialized through new JSONObject(str).
     */
    public static void sensorsTrigger(String eventId, String content, Map<String,?> str){
        sensorsTrigger(eventId,content,str,null,null,null);
    }

    /**
     * 触发事件
     * @param eventId            事件id
     * @param content            内容
     * @param str                扩展属性，key-value格式
     * @param classId            课程id，可有可无，空串、不填即NULL
     * @param type               类型
     * @param typeInfo           类型信息
     */
    public static void sensorsTrigger(String eventId, String content, Map<String,?> str, String classId, String type, String typeInfo) {
        // Unlike the other two event methods, this one reports classId and applies the extra map
        // last. As a result, every whitelisted key in str, including event_id, content, class_id
        // and type, overrides the argument of the same name. For example, type "quiz" with str
        // {"type":"exam"} sends type "exam".
        try {
            if (TextUtils.isEmpty(eventId)) {
                Log.e(TAG,"eventId isEmpty");
                throw new Exception("eventId isEmpty");
            }
            JSONObject properties = new JSONObject();
            properties.put("event_id",eventId);
            if(!TextUtils.isEmpty(content)){
                properties.put("content",content);
            }
            if(!TextUtils.isEmpty(classId)){
                properties.put("class_id",classId);
            }
            if(!TextUtils.isEmpty(type)){
                properties.put("type",type);
            }
            if(!TextUtils.isEmpty(typeInfo)){
                properties.put("type_info",typeInfo);
            }
            // 扩展属性：已知字段直接上报，其余序列化到 str1
            if(str !=null && str.size()>0){
                filterExtraData(properties,str);
                if(str.size()>0){
                    properties.put("str1",new JSONObject(str).toString());
                }
            }

            SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whitelist of property names sent as top-level fields. It is public and static, and it stays
     * empty until initInnerFilter runs.
     */
    public static HashSet<String> innterFilter = new HashSet<>();

    /**
     * Includes event_id, content, type, class_id and str1 to str7, which is why these names in an
     * extra map override or collide with the values the event methods set themselves.
     */
    private static void initInnerFilter() {
        innterFilter.add("app_build_version");
        innterFilter.add("app_device_id");
        innterFilter.add("app_name");
        innterFilter.add("product");
        innterFilter.add("business");
        innterFilter.add("platform");
        innterFilter.add("behavior");
        innterFilter.add("client");
        innterFilter.add("event_id");
        innterFilter.add("event_content");
        innterFilter.add("uid");
        innterFilter.add("union_id");
        innterFilter.add("open_id");
        innterFilter.add("teacher_id");
        innterFilter.add("parent_id");
        innterFilter.add("student_id");
        innterFilter.add("family_id");
        innterFilter.add("book_id");
        innterFilter.add("clt_id");
        innterFilter.add("referee_id");
        innterFilter.add("room_id");
        innterFilter.add("course_id");
        innterFilter.add("course_name");
        innterFilter.add("course_type");
        innterFilter.add("lesson_id");
        innterFilter.add("lesson_name");
        innterFilter.add("unit_id");
        innterFilter.add("unit_name");
        innterFilter.add("part_id");
        innterFilter.add("part_name");
        innterFilter.add("level_id");
        innterFilter.add("level_name");
        innterFilter.add("age_group");
        innterFilter.add("assistant_name");
        innterFilter.add("id_cluster");
        innterFilter.add("class_id");
        innterFilter.add("channel_id");
        innterFilter.add("vk_session_id");
        innterFilter.add("type");
        innterFilter.add("sub_type");
        innterFilter.add("content");
        innterFilter.add("content_title");
        innterFilter.add("content_id");
        innterFilter.add("message");
        innterFilter.add("result");
        innterFilter.add("status");
        innterFilter.add("request");
        innterFilter.add("duration");
        innterFilter.add("code");
        innterFilter.add("from");
        innterFilter.add("to");
        innterFilter.add("scheduled_time");
        innterFilter.add("other");
        innterFilter.add("abtest_bucket");
        innterFilter.add("object");
        innterFilter.add("object_version");
        innterFilter.add("class_vendor");
        innterFilter.add("class_linecode");
        innterFilter.add("reason");
        innterFilter.add("current_page");
        innterFilter.add("total_page");
        innterFilter.add("sender");
        innterFilter.add("str1");
        innterFilter.add("str2");
        innterFilter.add("str3");
        innterFilter.add("str4");
        innterFilter.add("str5");
        innterFilter.add("str6");
        innterFilter.add("str7");
        innterFilter.add("bool1");
        innterFilter.add("num1");
        innterFilter.add("num2");
    }


    /**
     * Loops over the whitelist rather than the map, copying each present key and removing it from
     * data. A key mapped to null is removed from data but ends up absent from json. Any exception
     * ends the loop silently, and keys moved before it stay moved.
     */
    private static void filterExtraData(JSONObject json, Map<String, ?> data) {
        if (json == null || data == null) {
            return;
        }
        try {
            for (String key : innterFilter) {
                if (data.containsKey(key)) {
                    json.put(key, data.get(key));
                    data.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the string resource when labelRes is non-zero; otherwise it falls back to the
     * non-localized label in the application info.
     */
    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    /**
     * 获取华为预装的渠道号
     * @return 华为预装的渠道号
     */
    public static String getHuaweiChannel() {
        // Starts empty, so if the lookup fails, initSensors sees an empty value and keeps the
        // market channel.
        String huaweiChannel = "";
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection.
            // get(String) is static, so the class object passed as the receiver to invoke is
            // ignored.
            Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method systemProperties_Get = SystemPropertiesClass.getDeclaredMethod("get", new Class[] { String.class });
            huaweiChannel = (String)systemProperties_Get.invoke(SystemPropertiesClass,
                    new Object[] { "ro.channel.cyvonex.studypad" });
        } catch (ClassNotFoundException e) {
            Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            Log.e("", "get huawei channel meets Exception" + e.getMessage());
        }
        // The value is logged and returned whether or not it is empty; initSensors treats any
        // non-empty result as a preload channel.
        Log.i("", "get huawei channel is: " + huaweiChannel);
        return huaweiChannel;
    }
}
