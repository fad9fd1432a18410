/*
 * Gathers the device and app values the playback requests carry, mostly by passing through the
 * app's common request parameters. Each string getter goes through orEmpty, so a missing value
 * becomes "" and never null. The screen size is the one value returned as a Point, read from
 * ScreenUtils rather than the common parameters.
 */
package com.cyvonex.app.playback.utils;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;

import cn.com.cyvonex.lightning.net.CommonParamsUtils;
import displayutil.ScreenUtils;

/**
 * The device and app facts the playback servers' requests carry (RequestHeaders): ids, versions,
 * screen and network, as the app's common request parameters give them ("" for one the device
 * doesn't tell: a request carries no null parameter or header).
 */
public class DeviceUtils {

    /**
     * Every string getter ends here, so callers can put the result into a header or query map
     * without a null check.
     */
    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public static String getDeviceId(Context context) {
        return orEmpty(CommonParamsUtils.getDeviceId(context));
    }

    public static String getLocalIpAddress() {
        return orEmpty(CommonParamsUtils.getIpAddressString());
    }

    public static String getUserAgent(Context context) {
        return orEmpty(CommonParamsUtils.getUserAgent(context));
    }

    /**
     * ANDROID_ID from the system settings is tried first; only when it is null does the common
     * parameters' UID stand in, itself "" when absent.
     */
    public static String getSecureAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : orEmpty(CommonParamsUtils.getUID(context));
    }

    public static String getClientType() {
        return orEmpty(CommonParamsUtils.getApp());
    }

    public static String getChannel(Context context) {
        return orEmpty(CommonParamsUtils.getTn(context));
    }

    public static String getAppVersionName(Context context) {
        return orEmpty(CommonParamsUtils.getVN(context));
    }

    public static String getVersionCode(Context context) {
        return orEmpty(CommonParamsUtils.getVC(context));
    }

    public static String getAppType() {
        return orEmpty(CommonParamsUtils.getOS());
    }

    public static String getOsVersion() {
        return orEmpty(CommonParamsUtils.getOVN());
    }

    public static String getSdkVersion() {
        return orEmpty(CommonParamsUtils.getOVC());
    }

    public static String getModel() {
        return orEmpty(CommonParamsUtils.getMod());
    }

    public static String getManufacturer() {
        return orEmpty(CommonParamsUtils.getMan());
    }

    /** the screen's width (x) and height (y) in pixels */
    public static Point getScreenSize(Context context) {
        // Reads the first two entries as width and height; unlike the string getters, there is no
        // fallback value here.
        int[] size = ScreenUtils.getScreenSize(context);
        return new Point(size[0], size[1]);
    }

    public static String getScreenSizeString(Context context) {
        return orEmpty(CommonParamsUtils.getDis(context));
    }

    public static String getDensityString(Context context) {
        return orEmpty(CommonParamsUtils.getDen(context));
    }

    public static String getNetworkType(Context context) {
        return orEmpty(CommonParamsUtils.getNet(context));
    }

    public static String getNetworkExtraInfo(Context context) {
        return orEmpty(CommonParamsUtils.getApn(context));
    }

    /**
     * This and getLibVersion pass through the common parameters' SVN and SVC values as they stand.
     */
    public static String getHerculesClassName() {
        return orEmpty(CommonParamsUtils.getSVN());
    }

    public static String getLibVersion() {
        return orEmpty(CommonParamsUtils.getSVC());
    }
}
