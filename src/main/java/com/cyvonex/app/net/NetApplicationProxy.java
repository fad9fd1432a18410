/*
 * Sets up the app's networking layer at application start. It keeps the shared Authorization
 * header in step with account events, adds an APM interceptor, optionally starts HTTP DNS for a
 * fixed host list, and registers for a remote switch that turns HTTP DNS on or off. Header and
 * interceptor changes go into the NetHelper singleton, and NetClientFactory copies those when it
 * builds a client, so login, sign-up and logout reset its cached client and the next getClient
 * call rebuilds it. Last, it registers a connectivity receiver and applies environment headers or
 * a mock-server host read from a local database and content provider.
 */
package com.cyvonex.app.net;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics2.ParentAppTracker;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.CheckAndGetAccountListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.account.iinterface.SignUpResultListener;
import com.cyvonex.app.lib.rc.iinterface.RemoteResultListener;
import com.cyvonex.app.lib.rc.model.RemoteRequest;
import com.cyvonex.app.lib.rc.model.RemoteResult;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.chain.ChainHelper;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.db.preferences.NetPreferences;
import com.cyvonex.app.net.env.EnvDBControl;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.interceptor.APMHeaderInterceptor;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.log.VipLog;

import app.session.SessionHolder;

import app.remoteconfig2.RemoteConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import me.lanvitia.lib.network.dns.DnsMonitor;
import me.lanvitia.lib.network.dns.DnsParseResult;
import me.lanvitia.lib.network.dns.HttpDnsServiceProvider;

import org.json.JSONObject;

import account.AccountManager2;

/**
 * Declared to start after the LFramework and LConfig modules and before LRemoteControl, under the
 * name LNet.
 */
@Start(after = {"LFramework", "LConfig"}, before = {"LRemoteControl"}, name = "LNet")
public class NetApplicationProxy implements ApplicationLifecycleCallbacks {

    private static final String TAG = "NetApplicationProxy";
    private static final String REMOTE_CONFIG_KEY = "";
    private Context appContext;

    // Handles the remote HTTP DNS switch: data "0" disables it and "1" enables it, and both store
    // the result's version. Any other data, another key or a null result changes nothing. The flag
    // is read only in onCreate, so a change applies from the next start, when the stored version
    // is also sent with the request.
    private RemoteResultListener remoteConfigListener = new RemoteResultListener() {
        @Override
        public void onConfig(String key, RemoteResult resultData) {

            if (!TextUtils.equals(key, REMOTE_CONFIG_KEY)) {
                return;
            }
            if (resultData == null) {
                return;
            }
            VipLog.debug(TAG, "resultData data: " + resultData.toString());
            if (TextUtils.equals("0", resultData.getData())) {
                NetPreferences.setHttpDnsEnable(appContext, false);
                NetPreferences.setHttpDnsEnableVersion(appContext, resultData.getVersion());
            } else if (TextUtils.equals("1", resultData.getData())) {
                NetPreferences.setHttpDnsEnable(appContext, true);
                NetPreferences.setHttpDnsEnableVersion(appContext, resultData.getVersion());
            }
        }
    };

    // Reports each DNS resolution as an app_trigger analytics event. When HTTP DNS was used and
    // succeeded without local DNS, for example, the content reads
    // "useHttpDns:1,useLocalDns:0,successByHttpDns:1".
    private DnsMonitor mDnsMonitor = new DnsMonitor() {
        @Override
        public void onParseEnd(DnsParseResult dnsParseResult) {
            try {
                String triggerInfo = "useHttpDns:" + (dnsParseResult.useHttpDns ? "1" : "0") + "," + "useLocalDns" + ":" + (dnsParseResult.useLocalDns ? "1" : "0") + "," + "successByHttpDns" + ":" + (dnsParseResult.successByHttpDns ? "1" : "0");
                JSONObject properties = new JSONObject();
                properties.put("trigger_id", "parent_app_httpdns_trigger");
                properties.put("host", dnsParseResult.host);
                properties.put("trigger_content", triggerInfo);

                ParentAppTracker.trackSensorEvent(appContext, "app_trigger", properties);
            } catch (Exception e) {

            }
        }
    };

    // Reads key/value settings from the local environment database and turns them into request
    // headers or a host override. A failed query or a null map ends the method with no changes.
    private void addEnvHeader() {
        EnvDBControl envDBControl = null;
        Map<String, String> result = null;
        try {
            envDBControl = new EnvDBControl(appContext);
            result = envDBControl.query();
        } catch (Exception ex) {
            VipLog.debug(TAG, ex.getMessage());
        }
        if (result == null) {
            return;
        }

        String contextDTAB = result.get("l5d-ctx-dtab");
        String sOriginHost = APIConfig.sParentAppHost;
        // The dtab header is added only when a host is configured, the session token equals
        // "stage", and the database holds a value for it.
        if (!TextUtils.isEmpty(sOriginHost)
                && TextUtils.equals("stage", SessionHolder.getInstance(appContext).getToken())
                && !TextUtils.isEmpty(contextDTAB)) {
            VipLog.debug(TAG, "add header：key = l5d-ctx-dtab , value = ：" + contextDTAB);
            NetHelper.getInstance().addCommonHeader("l5d-ctx-dtab", contextDTAB);
        }

        String mockServerHost = result.get("");
        if (isMockServerEnabledFromLocal(appContext) && !TextUtils.isEmpty(sOriginHost) && !TextUtils.isEmpty(mockServerHost)) {
            APIConfig.sParentAppHost = Uri.parse(sOriginHost).getScheme() + "://" + mockServerHost;
            VipLog.debug(TAG, "add header：key = hostForqaApp , value = ：" + sOriginHost);
            NetHelper.getInstance().addCommonHeader("", Uri.parse(sOriginHost).getAuthority());
        }
    }

    // Asks the config content provider for its mock-server settings. A missing provider, a null
    // bundle or any exception all yield false.
    private static boolean isMockServerEnabledFromLocal(Context appContext) {
        boolean result = false;
        try {
            Bundle bundle = appContext.getContentResolver().call(Uri.parse("content://com.cyvonex.app.config"),
                    "getMockServerConfig", null, null);
            if (bundle != null) {
                result = bundle.getBoolean("mockServerEnabled", false);
            }
        } catch (Exception ignored) {
        }
        VipLog.debug(TAG, "isMockServerDisabledFromLocal result: " + result);
        return result;
    }

    // Registers a NetReceiver for connectivity changes on the given context, so the network type
    // parameter is rewritten on each change.
    private void registerNetChangedReciever(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetReceiver receiver = new NetReceiver();
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onCreate(Application application) {
        // Kept in a field for remoteConfigListener and mDnsMonitor, which run later and read it.
        appContext = application.getApplicationContext();
        // After login, the Authorization header takes the new token and the cached client is
        // dropped, because a built client keeps the headers it copied.
        LoginResultListener loginResultListeners = new LoginResultListener() {
            @Override
            public void onResult(int result, String message) {
                NetHelper.getInstance().addCommonHeader("Authorization", AccountManager2.getInstance(application).getToken());
                NetClientFactory.reset();
            }
        };
        AccountManager2.getInstance(application).addLoginResultListener(loginResultListeners);

        // Sign-up is handled the same way as login: the header is updated and the client is reset.
        SignUpResultListener signUpResultListener = new SignUpResultListener() {
            @Override
            public void onResult(int result, String message) {
                NetHelper.getInstance().addCommonHeader("Authorization", AccountManager2.getInstance(application).getToken());
                NetClientFactory.reset();
            }
        };
        AccountManager2.getInstance(application).addSignUpResultListener(signUpResultListener);

        // Updates the header only; the cached client is not reset here.
        CheckAndGetAccountListener checkAndGetAccountListener = new CheckAndGetAccountListener() {
            @Override
            public void onResult(int result) {
                NetHelper.getInstance().addCommonHeader("Authorization", AccountManager2.getInstance(application).getToken());
            }
        };
        AccountManager2.getInstance(application).addCheckAndGetAccountListener(checkAndGetAccountListener);

        AccountStateChangeListener accountStateChangeListener = new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {
            }

            @Override
            public void onLogoutBefore(boolean isG3) {
            }

            // After logout, the header is removed and the client is reset, so requests from a
            // rebuilt client go out without the old token.
            @Override
            public void onLogoutAfter(boolean isG3) {
                NetHelper.getInstance().removeCommonHeader("Authorization");
                NetClientFactory.reset();
            }
        };
        AccountManager2.getInstance(application).addAccountStateChangeListener(accountStateChangeListener);

        // Seeds the header at start for an account that is already signed in; an empty token adds
        // nothing.
        String token = AccountManager2.getInstance(application).getToken();
        if (!TextUtils.isEmpty(token)) {
            NetHelper.getInstance().addCommonHeader("Authorization", token);
        }

        // Added before any client is built, because buildOkClient reads NetHelper's interceptor
        // list only at build time.
        NetHelper.getInstance().addInterceptor(new APMHeaderInterceptor(appContext));
        // HTTP DNS starts only when the stored flag is on. It covers just the listed hosts and
        // reports through mDnsMonitor.
        if (NetPreferences.getHttpDnsEnable(application)) {
            String[] supportHttpDnsHosts = {"parent-app.example", "parent-app-fast.example",
                    "api-student-classroom.example", "api-student-classroom-alt.example",
                    "gossip.example", "resource.example", "s.cdn.example"
            };
            HttpDnsServiceProvider.init(application, mDnsMonitor, new ArrayList<>(Arrays.asList(supportHttpDnsHosts)));
        }

        // The request carries the version last stored by remoteConfigListener, and that same
        // listener receives the result.
        final RemoteRequest remoteRequest = new RemoteRequest();
        remoteRequest.setKey(REMOTE_CONFIG_KEY);
        remoteRequest.setVersion(NetPreferences.getHttpDnsEnableVersion(application));
        final RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        configManager.registerRequest(REMOTE_CONFIG_KEY, remoteRequest, remoteConfigListener);
        ChainHelper.init(application);
        registerNetChangedReciever(appContext);
        // addEnvHeader may rewrite APIConfig.sParentAppHost. A PARENT_APP client built after this
        // uses the new host, while one built earlier keeps the old host until reset.
        addEnvHeader();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
