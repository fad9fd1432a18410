/*
 * Builds APM event messages and passes them to a shared repository for writing. buildConfigJson
 * gathers service, app, device, user, network and page fields into a config bean, turns it into
 * JSON with Gson and strips the outer braces so the text can be spliced into another JSON object.
 * report and reportWithSource wrap an event's type, name and content in an anonymous APMMessage
 * whose app info is computed by buildConfigJson only when the message asks for it. The two methods
 * differ only in the trace key they forward. A lazily created singleton provides the shared
 * instance.
 */
package apm.report;

import android.content.Context;
import android.text.TextUtils;

import app.apm.ActivityPageTracker;
import app.apm.ApmEngine;
import app.util5.DeviceInfo;

import cn.com.cyvonex.log.APMMessage;
import cn.com.cyvonex.nymph.NymphRepositories;

import com.google.gson.Gson;
import com.cyvonex.apm.R;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.bean.NymphBasefConfig;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

/**
 * 封装对基础APM事件的上报能力
 */
public class ApmEventReporter {
    /**
     * volatile is required for the double-checked locking below, so that another thread never sees
     * a partly constructed instance.
     */
    public volatile static ApmEventReporter instance;

    private ApmEventReporter() {
    }

    public static ApmEventReporter getInstance() {
        if (instance == null) {
            synchronized (ApmEventReporter.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new ApmEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 拼装基础信息的JSON，去掉首尾的大括号
     */
    public final String buildConfigJson(Context context, ActivityPageTracker pageTracker, String userId, String serviceId, String vTraceOnlyKey) {
        if (context == null) {
            // With no context the result is an empty fragment rather than "{}"-style content, so a
            // caller splicing it in adds nothing.
            return "";
        }
        NymphBasefConfig config = new NymphBasefConfig();
        // A null or empty service id falls back to "app_apm".
        config.setServiceId(TextUtils.isEmpty(serviceId) ? "app_apm" : serviceId);
        config.setAppVer(DeviceInfo.getAppVersion(context));
        config.setHwId(DeviceInfo.getHardwareId());
        config.setGUID(DeviceInfo.getGuid(context));
        config.setOutsideIp("");
        config.setUserId(userId);
        // With no trace key given, a header is built by the engine on every call, so repeated
        // calls can differ.
        config.setvTraceOnlyKey(TextUtils.isEmpty(vTraceOnlyKey) ? ApmEngine.getInstance().buildReportHeader() : vTraceOnlyKey);
        config.setOsCat("Android");
        config.setOsVer(DeviceInfo.getOsVersion());
        config.setNetType(DeviceInfo.getNetworkType(context));
        config.setApmVersion(context.getResources().getString(R.string.apmVersion));
        // Without a tracker the page fields are left unset on the bean.
        if (pageTracker != null) {
            config.setPageUrl(pageTracker.getCurrentPageUrl());
            config.setPageName(pageTracker.getCurrentPageName());
        }
        String json = new Gson().toJson(config);
        // Gson gives {"serviceId":"app_apm",...}, and substring(1, length - 1) turns it into
        // "serviceId":"app_apm",... An empty bean "{}" would give "".
        return json.substring(1, json.length() - 1);
    }

    /**
     * Passes an empty trace key, so buildConfigJson falls back to the engine header. event must be
     * non-null because getEvent calls name() on it.
     */
    public void report(Context context, ActivityPageTracker pageTracker, APMConfig config,
                       EventType event, final String type, final JSONObject json) {
        APMMessage message = new APMMessage() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public String getEvent() {
                return event.name();
            }

            @Override
            public String getContent() {
                // A null payload becomes empty content instead of "null".
                return json == null ? "": json.toString();
            }

            @Override
            public String getAppInfo() {
                // App info is rebuilt each time this is called, so page fields reflect the tracker
                // at that moment, not at report time.
                return buildConfigJson(context, pageTracker, config.getUserId(), config.getServiceId(), "");
            }
        };
        // The message goes to the repository instance that ApmReportInitializer.init registers.
        NymphRepositories.getApmInstance().write(message);
    }

    /**
     * Same as report, except that traceKey is forwarded. A null or empty traceKey still falls back
     * to the engine header.
     */
    public void reportWithSource(Context context, ActivityPageTracker pageTracker, String traceKey, APMConfig config, EventType event, final String type, final JSONObject json) {
        APMMessage message = new APMMessage() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public String getEvent() {
                return event.name();
            }

            @Override
            public String getContent() {
                return json == null ? "" : json.toString();
            }

            @Override
            public String getAppInfo() {
                return buildConfigJson(context, pageTracker, config.getUserId(), config.getServiceId(), traceKey);
            }
        };
        NymphRepositories.getApmInstance().write(message);
    }
}
