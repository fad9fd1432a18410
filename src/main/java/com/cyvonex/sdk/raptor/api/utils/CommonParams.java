/*
 * Builds two new string maps on each call: request headers that carry the device id, client IP,
 * user agent and stored parent credentials, and a set of parameter fields read from
 * CommonParamsUtils. Each returned map belongs to the caller, who may add entries without
 * affecting later calls.
 */
package com.cyvonex.sdk.raptor.api.utils;

import android.content.Context;

import com.cyvonex.sdk.raptor.account.UserInfoManager;

import cn.com.cyvonex.lightning.net.CommonParamsUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    /**
     * The parent id and token are read again on every call rather than cached here.
     */
    public static Map<String, String> getCommmonHeader(Context con) {
        Map<String, String> map = new HashMap<>();

        map.put("X-Request-ID", CommonParamsUtils.getDeviceId(con));
        map.put("X-CLIENT-IP", CommonParamsUtils.getIpAddressString());
        map.put("X-CLIENT-UA", CommonParamsUtils.getUserAgent(con));
        // Parent id 42 and token abc give "parent 42 abc".
        map.put("Authorization",
                "parent "
                        + UserInfoManager.getParentId(con) + " "
                        + UserInfoManager.getToken(con));

        return map;
    }

    public static Map<String, String> getCommmonParams(Context con) {
        Map<String, String> map = new HashMap<>();

        map.put("uid", CommonParamsUtils.getUID(con));
        map.put("app", CommonParamsUtils.getApp());
        map.put("tn", CommonParamsUtils.getTn(con));
        map.put("vn", CommonParamsUtils.getVN(con));
        map.put("vc", CommonParamsUtils.getVC(con));

        // These fields are read without the Context.
        map.put("os", CommonParamsUtils.getOS());
        map.put("ovn", CommonParamsUtils.getOVN());
        map.put("ovc", CommonParamsUtils.getOVC());
        map.put("mod", CommonParamsUtils.getMod());
        map.put("man", CommonParamsUtils.getMan());
        map.put("dis", CommonParamsUtils.getDis(con));
        map.put("den", CommonParamsUtils.getDen(con));
        map.put("net", CommonParamsUtils.getNet(con));
        map.put("apn", CommonParamsUtils.getApn(con));
        map.put("svn", CommonParamsUtils.getSVN());
        map.put("svc", CommonParamsUtils.getSVC());
        return map;
    }
}
