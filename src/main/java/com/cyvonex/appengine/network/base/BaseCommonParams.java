/*
 * Holds the device and app fields sent as shared request parameters, all strings that default to
 * empty. Both constructors fill every field except app and aid from device, package, screen and
 * network utilities. Those two are set only through setters, as the startup hook does from the
 * config. NetConfig turns an instance into its common parameter map with MapUtils.getMapParams.
 */
package com.cyvonex.appengine.network.base;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.cyvonex.appengine.utils.AppInfoUtils;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.DensityUtils;
import com.cyvonex.appengine.utils.DeviceUtils;
import com.cyvonex.appengine.utils.NetUtils;
import com.cyvonex.appengine.utils.ScreenUtils;

@Keep
public class BaseCommonParams {

    private String uid = "";    // Android ID
    private String app = "";    // 应用标识
    private String vn = "";     // 版本名
    private String vc = "";     // 版本号
    private String os = "";     // 系统类型，Android 为 "a"
    private String ovn = "";    // 系统版本名
    private String ovc = "";    // 系统 SDK 版本
    private String mod = "";    // 设备型号
    private String man = "";    // 设备品牌
    private String dis = "";    // 屏幕 高_宽
    private String den = "";    // 屏幕密度
    private String net = "";    // 网络状态
    private String apn = "";    // 运营商名称
    private String aid = "";    // 应用 ID

    /**
     * Reads everything from ApplicationHelper's stored context, which NetConfig.initNetWork sets.
     * If none has been set yet, it returns early and every field keeps its empty default, os
     * included.
     */
    public BaseCommonParams() {
        if (ApplicationHelper.getAppContext() == null) {
            return;
        }
        this.uid = DeviceUtils.getAndroidId(ApplicationHelper.getAppContext());
        this.vn = AppInfoUtils.getVersionName(ApplicationHelper.getAppContext());
        // Appending "" turns the numeric version code into a string, so 42 becomes "42"; ovc and
        // den use the same idiom.
        this.vc = AppInfoUtils.getVersionCode(ApplicationHelper.getAppContext()) + "";
        this.os = "a";
        // Prefixes the version reported by DeviceUtils, so a reported "11" yields "Android 11".
        this.ovn = "Android " + DeviceUtils.getSystemVersion();
        this.ovc = Build.VERSION.SDK_INT + "";
        this.mod = DeviceUtils.getSystemModel();
        this.man = DeviceUtils.getDeviceBrand();
        // Joined as height_width, so a 2340 by 1080 screen gives "2340_1080".
        this.dis = ScreenUtils.getScreenHeight(ApplicationHelper.getAppContext()) + "_" + ScreenUtils.getScreenWidth(ApplicationHelper.getAppContext());
        this.den = DensityUtils.getRealDensity(ApplicationHelper.getAppContext()) + "";
        this.net = NetUtils.getNetworkState(ApplicationHelper.getAppContext());
        this.apn = NetUtils.getOperatorName(ApplicationHelper.getAppContext());
    }

    /**
     * Fills the same fields as the no-arg constructor, but from the given context and with no null
     * check on it, so it does not depend on ApplicationHelper having a context yet.
     */
    public BaseCommonParams(Context context) {
        this.uid = DeviceUtils.getAndroidId(context);
        this.vn = AppInfoUtils.getVersionName(context);
        this.vc = AppInfoUtils.getVersionCode(context) + "";
        this.os = "a";
        this.ovn = "Android " + DeviceUtils.getSystemVersion();
        this.ovc = Build.VERSION.SDK_INT + "";
        this.mod = DeviceUtils.getSystemModel();
        this.man = DeviceUtils.getDeviceBrand();
        this.dis = ScreenUtils.getScreenHeight(context) + "_" + ScreenUtils.getScreenWidth(context);
        this.den = DensityUtils.getRealDensity(context) + "";
        this.net = NetUtils.getNetworkState(context);
        this.apn = NetUtils.getOperatorName(context);
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getDen() {
        return den;
    }

    public void setDen(String den) {
        this.den = den;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOvc() {
        return ovc;
    }

    public void setOvc(String ovc) {
        this.ovc = ovc;
    }

    public String getOvn() {
        return ovn;
    }

    public void setOvn(String ovn) {
        this.ovn = ovn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getVn() {
        return vn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

}
