/*
 * Exposes analytics calls to Weex and WebView pages under the module name track. pageview, click
 * and trigger each build an event from the page's arguments, log an EventLogger entry and pass the
 * event to the matching tracker with this module's context. recordLaunchTime instead measures the
 * time since the hosting BaseWebViewActivity's recorded start and reports it as a page trigger
 * event.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.content.ContextWrapper;
import android.os.SystemClock;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import analytics3.ClickTracker;
import analytics3.PageViewTracker;
import analytics3.TriggerTracker;
import eventlog.EventLogger;
import tracking2.PageTriggerEvent;

import java.util.Map;

@Module(name = "track", forWeex = true, forWebView = true)
public class TrackModule extends HyperModule {


    @JSMethod
    public void pageview(@Param("pageName") String pageName,
                         @Param("pageEvent") String pageEvent,
                         @Param("params") Map<String, String> params,
                         JSCallback callback) {
        PageViewTracker.PageViewEvent pageViewEvent = new PageViewTracker.PageViewEvent();
        pageViewEvent.setPageName(pageName);
        // The behavior entry is added before the caller's params, so a params entry also keyed
        // behavior reaches addParam after it.
        pageViewEvent.addParam("behavior", pageEvent);
        // Null or empty params skip the loop, and the same guard appears in click and trigger.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pageViewEvent.addParam(entry.getKey(), entry.getValue());
            }
        }
        EventLogger.logEvent("track/pageview");
        PageViewTracker.track(getContext(), pageViewEvent);
    }


    @JSMethod
    public void click(@Param("clickId") String clickId,
                      @Param("params") Map<String, String> params,
                      JSCallback callback) {
        ClickTracker.ClickEvent clickEvent = new ClickTracker.ClickEvent(clickId);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                clickEvent.addParam(entry.getKey(), entry.getValue());
            }
        }
        EventLogger.logEvent("track/click");
        ClickTracker.track(getContext(), clickEvent);
    }

    @JSMethod
    public void trigger(@Param("triggerId") String triggerId,
                        @Param("params") Map<String, String> params,
                        JSCallback callback) {
        TriggerTracker.TriggerEvent triggerEvent = new TriggerTracker.TriggerEvent(triggerId);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                triggerEvent.addParam(entry.getKey(), entry.getValue());
            }
        }
        EventLogger.logEvent("track/trigger");
        TriggerTracker.track(getContext(), triggerEvent);
    }


    @JSMethod
    public void recordLaunchTime(@Param("url") String url,
                                 @Param("params") Map<String, String> params,
                                 JSCallback callback){


        BaseWebViewActivity baseWebViewActivity = null;

        // The module's context may be the activity itself or a ContextWrapper around it. Only one
        // level of wrapping is unwrapped, and any other context leaves the variable null.
        if (getContext() instanceof BaseWebViewActivity) {
            baseWebViewActivity = (BaseWebViewActivity) getContext();
        } else if (getContext() instanceof ContextWrapper
                && ((ContextWrapper) getContext()).getBaseContext() instanceof BaseWebViewActivity) {
            baseWebViewActivity = (BaseWebViewActivity) ((ContextWrapper) getContext()).getBaseContext();
        }


        if (baseWebViewActivity == null) {
            EventLogger.logError("track/recordLaunchTime", "baseWebViewActivity为空", "");
            return;
        }

        // A value of zero or below counts as no usable start time, so the call logs an error and
        // ends.
        long timeStamp = baseWebViewActivity.consumeStartTime();

        if (timeStamp <= 0) {
            EventLogger.logError("track/recordLaunchTime", "timeStamp<=0", "");
            return;
        }

        // The difference is a duration only if the start time came from the same elapsedRealtime
        // clock, in milliseconds. For example, a start of 10000 and a current reading of 12500
        // send content 2500.
        long loadedTime = SystemClock.elapsedRealtime() - timeStamp;

        PageTriggerEvent event = new PageTriggerEvent.Builder("parent_app_webview_to_onload_trigger")
                .put("$url", url)
                .put("content", loadedTime + "")
                .build();
        // This event is tracked with the application context rather than the module context that
        // the other methods pass.
        event.track(getContext().getApplicationContext());
        EventLogger.logEvent("track/recordLaunchTime");
    }

}
