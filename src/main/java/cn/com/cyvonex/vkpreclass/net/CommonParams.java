/*
 * Builds the shared query parameters and HTTP headers for the pre-class network calls. Each value
 * is read from CommonParamsUtils on every call, so the maps reflect the current network, display
 * and login state.
 */
package cn.com.cyvonex.vkpreclass.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> getCommmonParams(Context content) {
        Map<String, String> commmon_parrams = new HashMap<>();
        commmon_parrams.put("uid", CommonParamsUtils.getUID(content));
        commmon_parrams.put("app", CommonParamsUtils.getApp());
        commmon_parrams.put("tn", CommonParamsUtils.getTn(content));
        commmon_parrams.put("vn", CommonParamsUtils.getVN(content));
        commmon_parrams.put("vc", CommonParamsUtils.getVC(content));
        commmon_parrams.put("os", CommonParamsUtils.getOS());
        commmon_parrams.put("ovn", CommonParamsUtils.getOVN());
        commmon_parrams.put("ovc", CommonParamsUtils.getOVC());
        commmon_parrams.put("mod", CommonParamsUtils.getMod());
        commmon_parrams.put("man", CommonParamsUtils.getMan());
        commmon_parrams.put("dis", CommonParamsUtils.getDis(content));
        commmon_parrams.put("den", CommonParamsUtils.getDen(content));
        commmon_parrams.put("net", CommonParamsUtils.getNet(content));
        commmon_parrams.put("apn", CommonParamsUtils.getApn(content));
        commmon_parrams.put("svn", CommonParamsUtils.getSVN());
        commmon_parrams.put("svc", CommonParamsUtils.getSVC());
        // The only fixed entry; every other parameter comes from the device or app at call time.
        commmon_parrams.put("deviceSource", "3");
        return commmon_parrams;
    }

    public static Map<String, String> getCommmonHeader(Context content) {
        Map<String, String> commmon_parrams = new HashMap<>();
        // The request id header carries the device id, which can change between calls when
        // getDeviceId falls back to a random UUID.
        commmon_parrams.put("X-Request-ID", CommonParamsUtils.getDeviceId(content));
        commmon_parrams.put("X-CLIENT-IP", CommonParamsUtils.getIpAddressString());
        commmon_parrams.put("X-CLIENT-UA", CommonParamsUtils.getUserAgent(content));
        // Produces "parent <parentId> <token>" from UserInfoManager, so an empty login gives
        // "parent  " with blank parts.
        commmon_parrams.put("Authorization",CommonParamsUtils.getAuthorization());
        return commmon_parrams;
    }

}
