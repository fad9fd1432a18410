/*
 * Adapts the NTrack tracking interface to the APM engine. init sets up APM with the application
 * context. Every track variant forwards an event name and JSON payload to the ApmEngine singleton.
 * setPublicProperties caches the latest user id and IP under the object's lock. The plain and
 * trace-id overloads always report as EventType.other; only the three-argument overload passes a
 * caller-chosen type.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.apm.ApmEngine;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.lib.evmonitor.Core.NTrack;
import com.cyvonex.app.lib.evmonitor.model.PublicParam;

import org.json.JSONObject;

public class AnalyticsTracker implements NTrack {
    public String userId;
    public String ipAddress;
    public Context appContext;

    @Override
    public synchronized void init(Context context) {
        // Keeps the application context rather than the one passed in, so a short-lived context
        // such as an activity is not held by this object.
        appContext = context.getApplicationContext();
        ApmInitializer.initApm(appContext);
    }

    @Override
    public synchronized void setPublicProperties(PublicParam publicParam) {
        if (publicParam == null) {
            return;
        }

        // Both fields are replaced together whenever either one differs.
        if (!TextUtils.equals(userId, publicParam.getUserId()) || !TextUtils.equals(ipAddress, publicParam.getIpAddress())) {
            ipAddress = publicParam.getIpAddress();
            userId = publicParam.getUserId();
        }
    }

    @Override
    public void track(String eventName, JSONObject jsonObject) {
        ApmEngine.getInstance().report(EventType.other, eventName, jsonObject);
    }

    @Override
    public void trackWithTraceId(String traceId, String eventName, JSONObject jsonObject) {
        ApmEngine.getInstance().reportForPage(traceId, EventType.other, eventName, jsonObject);
    }

    @Override
    public void track(EventType eventType, String eventName, JSONObject jsonObject) {
        ApmEngine.getInstance().report(eventType, eventName, jsonObject);
    }
}
