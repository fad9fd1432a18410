/*
 * Process-wide holder for the parsed configuration. initConfigInfo first stores the application
 * and the default debug flag in ApplicationHelper. It then parses the JSON text into a ConfigBean
 * and keeps its extra object for callers that need keys the bean does not model. The channel id
 * and name are set separately and read later, for example by AELogMedusa, so they must be set
 * before that code runs.
 */
package com.cyvonex.appengine.vkconfig;

import android.app.Application;

import com.google.gson.Gson;
import com.cyvonex.appengine.utils.ApplicationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {

    private static ConfigBean commonConfig;
    private static JSONObject extraConfig;
    private static String mChannelId;
    private static String mChannelName;

    public static String getChannelId() {
        return mChannelId;
    }

    public static String getChannelName() {
        return mChannelName;
    }

    public static JSONObject getConfigExpand() {
        return extraConfig;
    }

    public static ConfigBean getConfigInfo() {
        return commonConfig;
    }

    public static void initConfigInfo(Application application, String configJson, boolean defaultIsDebug) {
        ApplicationHelper.setAppContext(application);
        ApplicationHelper.setDebug(defaultIsDebug);
        try {
            JSONObject configObj = new JSONObject(configJson);
            // The text is first parsed by JSONObject, so malformed input raises the JSONException
            // caught below before Gson sees it; on that path the bean and extra keep whatever they
            // held before.
            commonConfig = new Gson().fromJson(configObj.toString(), ConfigBean.class);

            extraConfig = configObj.optJSONObject("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public static void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public static void setDebug(boolean isDebug) {
        ApplicationHelper.setDebug(isDebug);
    }
}
