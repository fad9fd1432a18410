/*
 * Each method is a one-line pass-through to CommonParamsUtils, with no caching, checks or
 * conversion of its own, so a change to what a value holds belongs in CommonParamsUtils.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;

import cn.com.cyvonex.lightning.net.CommonParamsUtils;

/**
 * The device and app facts the classroom's requests carry (device id, address, user agent, OS
 * version and model, app version): the same values the live rooms' common parameters send.
 */
public class SystemUtils {

    /**
     * What comes back when the id cannot be read is decided in CommonParamsUtils, not here.
     */
    public static String getDeviceId(Context context) {
        return CommonParamsUtils.getDeviceId(context);
    }

    public static String getIpAddressString() {
        return CommonParamsUtils.getIpAddressString();
    }

    public static String getUserAgent(Context context) {
        return CommonParamsUtils.getUserAgent(context);
    }

    public static String getOVC() {
        return CommonParamsUtils.getOVC();
    }

    public static String getMod() {
        return CommonParamsUtils.getMod();
    }

    public static String getVersionName(Context context) {
        return CommonParamsUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return CommonParamsUtils.getVersionCode(context);
    }
}
