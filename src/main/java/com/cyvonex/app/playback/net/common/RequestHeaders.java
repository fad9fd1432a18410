package com.cyvonex.app.playback.net.common;

import android.content.Context;

import app.config5.AppConfig;

import com.cyvonex.app.playback.utils.DeviceUtils2;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("X-Request-ID", DeviceUtils2.getDeviceId(context));
        commonParams.put("X-CLIENT-IP", DeviceUtils2.getLocalIpAddress());
        commonParams.put("X-CLIENT-UA", DeviceUtils2.getUserAgent(context));
        commonParams.put("Authorization", "parent " + AppConfig.loadUserId(context) + " " + AppConfig.loadChannel(context));
        return commonParams;
    }

    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("uid", DeviceUtils2.getSecureAndroidId(context));
        commonParams.put("app", DeviceUtils2.getClientType());
        commonParams.put("tn", DeviceUtils2.getChannel(context));
        commonParams.put("vn", DeviceUtils2.getAppVersionName(context));
        commonParams.put("vc", DeviceUtils2.getVersionCode(context));
        commonParams.put("os", DeviceUtils2.getAppType());
        commonParams.put("ovn", DeviceUtils2.getOsVersion());
        commonParams.put("ovc", DeviceUtils2.getSdkVersion());
        commonParams.put("mod", DeviceUtils2.getModel());
        commonParams.put("man", DeviceUtils2.getManufacturer());
        commonParams.put("dis", DeviceUtils2.getScreenSizeString(context));
        commonParams.put("den", DeviceUtils2.getDensityString(context));
        commonParams.put("net", DeviceUtils2.getNetworkType(context));
        commonParams.put("apn", DeviceUtils2.getNetworkExtraInfo(context));
        commonParams.put("svn", DeviceUtils2.getHerculesClassName());
        commonParams.put("svc", DeviceUtils2.getLibVersion());
        return commonParams;
    }
}
