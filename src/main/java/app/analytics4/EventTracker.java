/*
 * Starts the Sensors Analytics SDK and sends three named events through its shared instance, along
 * with super properties that the SDK adds to every later event. One of the two start methods has
 * to run before any track or register call, because each of those calls
 * SensorsDataAPI.sharedInstance(). startSdkWithAppInfo also registers app_name and product, and
 * reads product from ProductConfig, so ProductConfig.setProduct must be called before it for a new
 * value to apply.
 */
package app.analytics4;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util3.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static final String PRODUCT = "study_center_inter";
    public static final String PAGE_VIEW = "$pageview";
    public static final String PAGE_CLICK_VIPTRACK = "page_click_viptrack";
    public static final String PAGE_TRIGGER_VIPTRACK = "page_trigger_viptrack";

    /**
     * The caller supplies the collection endpoint. Unlike startSdkWithAppInfo, this registers no
     * super properties, so events carry no app_name or product unless registerProperties adds
     * them.
     */
    public static void startSdk(Context context, String url, boolean debug) {
        SAConfigOptions saConfigOptions = new SAConfigOptions(url);
        //无埋点事件
        saConfigOptions.setAutoTrackEventType(15);
        saConfigOptions.enableLog(debug);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
    }

    /**
     * 初始化Sensor SDk（打点入口）
     *
     * @param context
     */
    public static void startSdkWithAppInfo(Context context, boolean debug) {
        SAConfigOptions saConfigOptions = new SAConfigOptions("https://tracking.example/sa?project=misc");
        //无埋点事件
        saConfigOptions.setAutoTrackEventType(15);
        saConfigOptions.enableLog(debug);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);

        try {
            JSONObject properties = new JSONObject();
            // In debug builds the app name gets a -debug suffix, so an app named Reader is
            // reported as Reader-debug and its events can be told apart from release ones.
            if (!debug) {
                properties.put("app_name", AppUtils.getAppName(context));
            } else {
                properties.put("app_name", AppUtils.getAppName(context) + "-debug");
            }
            properties.put("product", ProductConfig.getProduct());
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点{page_click_viptrack}
     */
    public static void trackPageClick(JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().track(PAGE_CLICK_VIPTRACK, jsonObject);
    }

    /**
     * 打点{page_trigger_viptrack}
     */
    public static void trackTriggerEvent(String eventId, String content) {
        JSONObject jsonObject = new JSONObject();
        // If either put throws, trackPageTrigger is never reached and the event is not sent.
        try {
            jsonObject.put("event_id", eventId);
            jsonObject.put("content", content);
            trackPageTrigger(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点{page_trigger_viptrack}
     */
    public static void trackPageTrigger(JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER_VIPTRACK, jsonObject);
    }

    /**
     * 埋点{$pageview}
     */
    public static void trackPageView(JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().track(PAGE_VIEW, jsonObject);
    }

    /**
     * 埋点属性 (字符串）
     *
     * @param name name
     * @param key  value
     */
    public void registerProperty(String name, String key) {
        // name becomes the property key and key becomes its value, so registerProperty("city",
        // "x") registers {city: x}. This method is not static, unlike the track methods, so
        // callers need an EventTracker instance.
        Map<String, Object> params = new HashMap<>();
        params.put(name, key);
        registerProperties(params);
    }

    /**
     * 注册埋点属性 (所有埋点都会传入)
     *
     * @param properties properties
     */
    public void registerProperties(Map<String, Object> properties) {
        // A null or empty map is ignored and the SDK is never called. registerSuperProperties runs
        // only after every entry has been copied, so an exception on any entry drops the whole
        // batch.
        if (properties != null && properties.size() != 0) {
            try {
                Set<Map.Entry<String, Object>> entrySet = properties.entrySet();
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> param : entrySet) {
                    jsonObject.put(param.getKey(), param.getValue());
                }
                SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
