/*
 * Sets up HostManager: picks the environment from the session token, using online when the token
 * is empty or equals default, then registers the five host configs that requests later look up by
 * model name.
 */
package com.cyvonex.sdk.raptor.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.sdk.falcon.ppt.helper.DynamicHostUtil;
import com.cyvonex.sdk.falcon.ppt.helper.DynamicNewHostUtil;

import app.session.SessionHolder;

import host.HostManager;

public class HostUtils {

    public static void init(Context context) {
        String token = SessionHolder.getInstance(context).getToken();
        if(TextUtils.isEmpty(token) || token.equals("default")) {
            token = "online";
        }
        // The environment is set before registration; DomainManager.switchDomain compares it with
        // online, so any other value disables domain switching.
        HostManager.getInstance().setHost(token);
        HostManager.getInstance().registerHost(JkGatewayHost.model, new JkGatewayHost());
        HostManager.getInstance().registerHost(JkGossipHost.model, new JkGossipHost());
        HostManager.getInstance().registerHost(JKNoncordHost.model, new JKNoncordHost());

        // sdk话动态课件跳转
        HostManager.getInstance().registerHost("vk_dynamic_course", new DynamicHostUtil());
        HostManager.getInstance().registerHost("vk_dynamic_new_course", new DynamicNewHostUtil());

    }

    /**
     * Only the value online lets DomainManager switch domains.
     */
    public static void setEnv(String env) {
        HostManager.getInstance().setHost(env);
    }
}
