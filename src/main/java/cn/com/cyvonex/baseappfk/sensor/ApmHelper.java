/*
 * Wraps the ApmEngine singleton. apmInit and updateConfig hand it a config built from the given
 * user id. track and trackWithTraceId forward events only while the shared static flag mEnableApm
 * is true. The flag starts false, so those two methods drop every event until setApmEnable(true)
 * is called. testEvent reports under EventType.other without checking the flag.
 */
package cn.com.cyvonex.baseappfk.sensor;

import android.app.Application;

import app.apm.ApmEngine;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmHelper {
    /**
     * Public and mutable, so callers can flip forwarding directly as well as through setApmEnable.
     */
    public static boolean mEnableApm = false;

    public static void apmInit(Application application, String userId) {
        ApmEngine.getInstance().init(application, buildConfig(userId));
    }

    /**
     * Each call builds a new config in which only the user id varies; the product and service ids
     * are fixed.
     */
    private static APMConfig buildConfig(String userId) {
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId("01040402");
        apmConfig.setUserId(userId);
        apmConfig.setServiceId("app_apm");
        return apmConfig;
    }

    public static void setApmEnable(boolean enableApm) {
        mEnableApm = enableApm;
    }

    public static void testEvent(String serviceName) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", serviceName);
        } catch (JSONException e) {
        }
        ApmEngine.getInstance().report(EventType.other, serviceName, json);
    }

    public static void track(EventType eventType, String serviceName, JSONObject json) {
        if (mEnableApm) {
            ApmEngine.getInstance().report(eventType, serviceName, json);
        }
    }

    public static void updateConfig(String userId) {
        ApmEngine.getInstance().updateConfig(buildConfig(userId));
    }

    public static void trackWithTraceId(String traceInfo, EventType eventType, String serviceName, JSONObject json) {
        if (mEnableApm) {
            ApmEngine.getInstance().reportForPage(traceInfo, eventType, serviceName, json);
        }
    }
}
