/*
 * Builds the list from a fixed array and reads the current name from ConfigManager. selectEnv
 * writes the name, calls the static applyEnv and reloads, so the view sees the new selection.
 * applyEnv reads the environment values through EnvDBControl, copies the hosts and a token into
 * static holders, then resets the client factory.
 */
package com.cyvonex.app.debug.config.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.config.data.ConfigManager;
import com.cyvonex.app.debug.config.contract.EnvContract;
import com.cyvonex.app.debug.config.model.entity.EnvConfig;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.config.env.EnvDBControl;
import com.cyvonex.app.net.config.env.ToolConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.SessionHolder;

/**
 * Lists the server environments (online, stage, pre) with the current one, and on selection saves the
 * choice and points the app's base URLs at that environment's hosts (EnvDBControl) at once; the
 * network clients are rebuilt on their next use.
 */
public class EnvPresenterImpl implements EnvContract.EnvPresenter {
    public static final String DEFAULT_ENV = "online";
    private static final String[] ENVS = {DEFAULT_ENV, "stage", "pre"};

    private final Context context;
    private EnvContract.EnvView view;

    public EnvPresenterImpl(Context context, EnvContract.EnvView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        // Loads at once, so the view receives its first onEnvsLoaded before the constructor
        // returns.
        loadEnvs();
    }

    public void loadEnvs() {
        List<EnvConfig> list = new ArrayList<>();
        for (int i = 0; i < ENVS.length; i++) {
            Map<String, String> properties = new HashMap<>();
            // The entry's index as a string; for example, "stage" gets "1".
            properties.put("__number__", String.valueOf(i));
            list.add(new EnvConfig(ENVS[i], properties));
        }
        String current = ConfigManager.getInstance(context).getEnvName();
        if (view != null) {
            // When nothing is saved, the view is told that online is current.
            view.onEnvsLoaded(TextUtils.isEmpty(current) ? DEFAULT_ENV : current, list);
        }
    }

    @Override
    public void selectEnv(String envName) {
        if (TextUtils.isEmpty(envName)) {
            return;
        }
        ConfigManager.getInstance(context).setEnvName(envName);
        // The name is saved first because applyEnv looks it up again through EnvDBControl instead
        // of taking it as an argument.
        applyEnv(context);
        loadEnvs();
    }

    /** Points APIConfig's hosts and the session token at the saved environment. */
    public static void applyEnv(Context context) {
        // A static flag set before the query and left on for the rest of the process.
        EnvDBControl.isDebug = true;
        Map<String, String> values = new EnvDBControl(context).query();
        // Null values leave the hosts, the token and the clients untouched.
        if (values == null) {
            return;
        }
        String host = values.get(ToolConstants.Env.HOST);
        // An empty or missing host keeps the current APIConfig value.
        if (!TextUtils.isEmpty(host)) {
            APIConfig.sHost = host;
        }
        String parentAppHost = values.get(ToolConstants.Env.PARENT_APP_HOST);
        if (!TextUtils.isEmpty(parentAppHost)) {
            APIConfig.sParentAppHost = parentAppHost;
        }
        String name = values.get(ToolConstants.Env.ENV_NAME);
        // A null name or "default" stores an empty token; any other name is stored as the token
        // itself.
        SessionHolder.getInstance(context).setToken("default".equals(name) || name == null ? "" : name);
        NetClientFactory.reset();
    }

    @Override
    public void detachView(EnvContract.EnvView view) {
        // Only the attached view is cleared, so a stale view that detaches late cannot drop a
        // newer one.
        if (this.view == view) {
            this.view = null;
        }
    }
}
