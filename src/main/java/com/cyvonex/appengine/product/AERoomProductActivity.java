/*
 * Routed activity for "/aeroomwarmup/root" that copies its Autowired string extras onto the base
 * room kit activity's fields before running the base business flow. business sets a version and
 * injects the fields, then copies each one into the inherited field. It re-reads url and
 * roomFromType from the intent when they are still null and reports sn, url and roomFromType
 * through sensorData. onCreate runs any registered wrapper's init before the base onCreate.
 */
package com.cyvonex.appengine.product;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.appengine.entrace.EngineRoomKitActivity;

import java.util.HashMap;

import app.common2.LogUtils;

import org.jetbrains.annotations.Nullable;

import app.nav.RouterManager;

@Route(path = "/aeroomwarmup/root")
public class AERoomProductActivity extends EngineRoomKitActivity {

    @Autowired(name = "url")
    public String murl;
    @Autowired(name = "recodeCourse")
    public String mrecodeCourse;
    @Autowired(name = "autoHideLoadingHud")
    public String mautoHideLoadingHud = "1";
    @Autowired(name = "addBackButtonForWebView")
    public String maddBackButtonForWebView = "0";
    @Autowired(name = "supportNativeVideo")
    public String msupportNativeVideo = "0";
    @Autowired(name = "supportEvaluator")
    public String msupportEvaluator;
    @Autowired(name = "apptype")
    public String mapptype;
    @Autowired(name = "sensorsEvent")
    public String msensorsEvent;
    @Autowired(name = "supportHearBeat")
    public String msupportHearBeat = "1";
    @Autowired(name = "isFromLogin")
    public String misFromLogin;
    @Autowired(name = "roomFromType")
    public String mroomFromType = "";
    @Autowired(name = "sn")
    public String msn;

    @Override
    public void business() {
        version = "1.1.3.0";
        // Runs before the copies below so that they see whatever this injection sets.
        RouterManager.getInstance().inject(this);
        LogUtils.logError("跳转新容器SUCCESS" + murl);
        url = murl;
        autoHideLoadingHud = mautoHideLoadingHud;
        addBackButtonForWebView = maddBackButtonForWebView;
        supportNativeVideo = msupportNativeVideo;
        supportEvaluator = msupportEvaluator;
        sensorsEvent = msensorsEvent;
        supportHearBeat = msupportHearBeat;
        isFromLogin = misFromLogin;
        recodeCourse = mrecodeCourse;
        apptype = mapptype;
        sn = msn;
        roomFromType = mroomFromType;
        //兼容逻辑：未注入时从intent获取参数
        if (roomFromType == null){
            roomFromType = getIntent().getStringExtra("roomFromType");
            LogUtils.logError("通过intent获取参数roomFromType:" + getIntent().getStringExtra("roomFromType"));
        }
        if (url == null){
            // murl has no default, so when the field was not injected, url is null here and is
            // read from the intent directly.
            url = getIntent().getStringExtra("url");
            LogUtils.logError("通过intent获取参数url:" + getIntent().getStringExtra("url"));
        }

        // HashMap accepts null values, so a missing sn, url or roomFromType is still put as a null
        // entry.
        HashMap<String,String> map = new HashMap<>();
        map.put("sn",sn);
        map.put("url",url);
        map.put("roomFromType",roomFromType);
        sensorData("部分原始参数",map);

        // Called last so the base flow sees every field assigned above.
        super.business();
    }

    /**
     * 外部注入的wrapper在super.onCreate之前初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no wrapper registered, onCreate only delegates to the base class. Any init runs on
        // the main thread while the activity is being created.
        if (AERoomProductWrapperConfig.getInstance().getWrapper() != null) {
            AERoomProductWrapperConfig.getInstance().getWrapper().init();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
