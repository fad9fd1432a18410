/*
 * Builds the debug environment map (environment name, main host and parent-app host) from the
 * "debug_env" shared preference, but only while the static isDebug flag is true; otherwise query
 * returns null. Each host value is passed through APIConfig.local, so a local host override also
 * applies here.
 */
package com.cyvonex.app.net.config.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvonex.app.net.config.APIConfig;

import java.util.HashMap;
import java.util.Map;

public class EnvDBControl {
    public static final String ENV_STRING = "debug_env";

    /**
     * Shared by all instances and created on first use from whichever context is passed first.
     */
    private static SharedPreferences sp = null;
    private final Context mContext;

    public static boolean isDebug = false;

    public EnvDBControl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        if (sp == null) {
            sp = ctx.getSharedPreferences("common_sharepre", Context.MODE_PRIVATE);
        }
        return sp.getString(key, defaultValue);
    }

    public Map<String, String> query() {
        Map<String, String> values = null;
        if (!isDebug) {
            return null;
        } else {
            values = new HashMap<>();
        }
        // A missing preference or any value other than "stage" or "pre" falls to the online
        // branch, so "qa" gives env name "default" with the production hosts.
        String envType = getString(mContext, ENV_STRING, "online");
        if ("stage".equals(envType)) {
            values.put(ToolConstants.Env.ENV_NAME, "stage");
            values.put(ToolConstants.Env.HOST, APIConfig.local("http://stage-mobile.learnapp-qa.example"));
            values.put(ToolConstants.Env.PARENT_APP_HOST, APIConfig.local("http://stage-parent-app.learnapp-qa.example"));
        } else if ("pre".equals(envType)) {
            values.put(ToolConstants.Env.ENV_NAME, "pre");
            values.put(ToolConstants.Env.HOST, APIConfig.local("https://pre-mobile.learnapp.example"));
            values.put(ToolConstants.Env.PARENT_APP_HOST, APIConfig.local("https://pre-parent-app.learnapp.example"));
        } else {
            //线上版本
            values.put(ToolConstants.Env.ENV_NAME, "default");
            values.put(ToolConstants.Env.HOST, APIConfig.local("https://mobile.learnapp.example"));
            values.put(ToolConstants.Env.PARENT_APP_HOST, APIConfig.local("https://parent-app.learnapp.example"));
        }
        return values;
    }
}
