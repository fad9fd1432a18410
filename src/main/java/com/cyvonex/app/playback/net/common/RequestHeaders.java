/*
 * Builds the two maps that every PlaybackService call takes: identifying headers for @HeaderMap
 * and device and app details for @QueryMap. Each call returns a new HashMap filled from
 * DeviceUtils and AppConfig. Retrofit rejects a null value in either map, so each of those lookups
 * has to return a non-null string.
 */
package com.cyvonex.app.playback.net.common;

import android.content.Context;

import app.config5.AppConfig;

import com.cyvonex.app.playback.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("X-Request-ID", DeviceUtils.getDeviceId(context));
        commonParams.put("X-CLIENT-IP", DeviceUtils.getLocalIpAddress());
        commonParams.put("X-CLIENT-UA", DeviceUtils.getUserAgent(context));
        // The Authorization value is the word "parent", the stored user id and the channel,
        // separated by single spaces.
        commonParams.put("Authorization", "parent " + AppConfig.loadUserId(context) + " " + AppConfig.loadChannel(context));
        return commonParams;
    }

    /**
     * Parameter names are short keys; for example, "vn" carries the version name and "vc" the
     * version code.
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("uid", DeviceUtils.getSecureAndroidId(context));
        commonParams.put("app", DeviceUtils.getClientType());
        commonParams.put("tn", DeviceUtils.getChannel(context));
        commonParams.put("vn", DeviceUtils.getAppVersionName(context));
        commonParams.put("vc", DeviceUtils.getVersionCode(context));
        commonParams.put("os", DeviceUtils.getAppType());
        commonParams.put("ovn", DeviceUtils.getOsVersion());
        commonParams.put("ovc", DeviceUtils.getSdkVersion());
        commonParams.put("mod", DeviceUtils.getModel());
        commonParams.put("man", DeviceUtils.getManufacturer());
        commonParams.put("dis", DeviceUtils.getScreenSizeString(context));
        commonParams.put("den", DeviceUtils.getDensityString(context));
        commonParams.put("net", DeviceUtils.getNetworkType(context));
        commonParams.put("apn", DeviceUtils.getNetworkExtraInfo(context));
        commonParams.put("svn", DeviceUtils.getHerculesClassName());
        commonParams.put("svc", DeviceUtils.getLibVersion());
        return commonParams;
    }
}
