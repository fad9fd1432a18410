/*
 * At application start, reads the debug environment map through EnvDBControl, stores its
 * environment name as the session token, and overrides the APIConfig host fields with any
 * non-empty values from it. When at least one host was overridden, a long toast lists the
 * resulting host values.
 */
package com.cyvonex.app.net.config;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import app.log.VipLog;

import app.session.SessionHolder;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.net.config.env.EnvDBControl;
import com.cyvonex.app.net.config.env.ToolConstants;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.Map;

@Start(name = "LConfig")
public class ConfigApplicationProxy implements ApplicationLifecycleCallbacks {
    private static final String TAG = "ConfigApplicationProxy";

    /**
     * A failing query is only logged and treated like a null map.
     */
    private void configEnv(Application application) {
        Map<String, String> stringStringMap = null;
        try {
            EnvDBControl controlEnv = new EnvDBControl(application);
            stringStringMap = controlEnv.query();
        } catch (Exception e) {
            VipLog.debug(TAG, e.getMessage());
        }
        // Runs before the null check, so the token is always set, to an empty string when there is
        // no map or no environment name.
        SessionHolder.getInstance(application).setToken(
                (stringStringMap == null || stringStringMap.get(ToolConstants.Env.ENV_NAME) == null) ? "" :
                        stringStringMap.get(ToolConstants.Env.ENV_NAME));

        // EnvDBControl.query returns null when isDebug is false, so the hosts keep their defaults.
        if (stringStringMap == null) return;

        // Tracks whether any host field changed, so the toast appears only then; query fills only
        // ENV_NAME, HOST and PARENT_APP_HOST, so the suffix and back-host branches stay inactive
        // with its map.
        boolean isReset = false;
        String host = stringStringMap.get(ToolConstants.Env.HOST);
        if (!TextUtils.isEmpty(host)) {
            APIConfig.sHost = host;
            isReset = true;
        }
        String hostSuffix = stringStringMap.get(ToolConstants.Env.HOST_SUFFIX);
        if (!TextUtils.isEmpty(hostSuffix)) {
            APIConfig.sHostSuffix = hostSuffix;
            isReset = true;
        }
        String parentAppBackHost = stringStringMap.get(ToolConstants.Env.PARENT_APP_BACK_HOST);
        if (!TextUtils.isEmpty(parentAppBackHost)) {
            APIConfig.sParentAppBackHost = parentAppBackHost;
            isReset = true;
        }
        String parentAppHost = stringStringMap.get(ToolConstants.Env.PARENT_APP_HOST);
        if (!TextUtils.isEmpty(parentAppHost)) {
            APIConfig.sParentAppHost = parentAppHost;
            isReset = true;
        }

        if (isReset) {
            StringBuilder builder = new StringBuilder()
                    .append("Host: ").append(APIConfig.sHost).append("\n")
                    .append("HostSuffix: ").append(APIConfig.sHostSuffix).append("\n")
                    .append("ParentAppHost: ").append(APIConfig.sParentAppHost).append("\n")
                    .append("ParentAppBackHost: ").append(APIConfig.sParentAppBackHost);
            Toast.makeText(application, builder.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Application application) {
        configEnv(application);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
