/*
 * Sets the shared EnvDBControl.isDebug flag to false, then passes the queried environment name and
 * l5d-ctx-dtab value to SdkEnvironment; any exception, such as from a null query result, is
 * swallowed.
 */
package com.cyvonex.app.net.config;

import android.content.Context;

import com.cyvonex.app.net.config.env.EnvDBControl;

import java.util.Map;

import sdk.SdkEnvironment;

public class EnvTypeConfigInit {

    public static void init(Context context) {
        // SDK 设置环境
        try {
            boolean debug = false;
            EnvDBControl.isDebug = debug;
            EnvDBControl controlEnv = new EnvDBControl(context);
            Map<String, String> stringStringMap = controlEnv.query();
            String dtab = stringStringMap.get("l5d-ctx-dtab");
            SdkEnvironment.setEnvName(stringStringMap.get("env_name"));
            SdkEnvironment.setDtab(dtab);
        } catch (Exception ex) {
        }
    }
}
