/*
 * Builds a JSON payload for a page-stay event and sends it to the sensor tracker under the
 * app_pagestay event name. The stay duration is always written, and the other three keys are added
 * only when their argument is non-null. A JSONException from any put is caught, so the event is
 * still sent with whatever keys were added before it.
 */
package com.cyvonex.app.statistic.helper;

import app.analytics2.ParentAppTracker;
import app.context.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStayInvoker implements StatisticHelper.Invoker {

    public static final String PAGE_INVOKER_TAG = "PageInvoker";

    public static final String EVENT_PAGE_STAY = "app_pagestay";
    public static final String KEY_STAY_DURATION = "page_stay_duration";
    public static final String KEY_PAGE_NAME = "page_name";
    public static final String KEY_FROM = "from";
    public static final String KEY_URL = "url";

    @Override
    public void track(long stayTime, String pageName, String from, String imageUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_STAY_DURATION, stayTime);
            // Null arguments are left out of the payload rather than stored as JSON null, so a
            // receiver sees the key as absent.
            if (pageName != null) {
                jsonObject.put(KEY_PAGE_NAME, pageName);
            }
            if (from != null) {
                jsonObject.put(KEY_FROM, from);
            }
            if (imageUrl != null) {
                jsonObject.put(KEY_URL, imageUrl);
            }
        } catch (JSONException e) {
        }
        ParentAppTracker.trackSensorEvent(AppContext.getContext(), EVENT_PAGE_STAY, jsonObject);
    }
}
