/*
 * General hybrid web screen reached through the route /common/hybridwebviewcontroller. business
 * first runs ARouter injection to fill the m-prefixed fields from the intent. It then copies them
 * into the fields inherited from BaseCommonWebActivity and only after that calls super.business,
 * so the base class sees the routed values. The m-fields' initializers act as defaults when an
 * extra is absent. The back button finishes the activity.
 */
package com.cyvonex.studypad.module_hyper;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.studypad.module_hyper.base.BaseCommonWebActivity;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import app.nav.RouterManager;

import org.jetbrains.annotations.NotNull;

@Route(path = "/common/hybridwebviewcontroller")
public class CommonWebActivity extends BaseCommonWebActivity implements ComWebActivityView, WebViewDisplay {

    @Override
    public int setLayoutRes() {
        return R.layout.sthybird_activity_main;
    }

    @Override
    public void clickEvent(@NotNull View v) {
        if (v.getId() == R.id.btn_sthybird_back) {
            finish();
        }
    }

    @Override
    public void business() {
        // Injection has to come before the copies below; otherwise they would copy only the
        // initializer defaults and a null url.
        RouterManager.getInstance().inject(this);
        url = murl;
        autoHideLoadingHud = mautoHideLoadingHud;
        addBackButtonForWebView = maddBackButtonForWebView;
        supportEvaluator = msupportEvaluator;
        sensorsEvent = msensorsEvent;
        supportNativeVideo = mSupportNativeVideo;
        supportHearBeat = msupportHearBeat;
        isFromLogin = misFromLogin;
        isFromGuardCourse = mIsFromGuardCourse;
        // Called last so the base setup reads the values that were just assigned.
        super.business();


    }


    /**
     * Read with getStringExtra, so this is null when the intent has no url extra.
     */
    @Autowired(name = "url")
    public String murl ;

    /**
     * Defaults to "1", and the injector keeps that value when no autoHideLoadingHud extra is sent.
     * maddBackButtonForWebView and mSupportNativeVideo default to "0" and msupportHearBeat to "1"
     * in the same way.
     */
    @Autowired(name = "autoHideLoadingHud")
    public String mautoHideLoadingHud = "1";


    @Autowired(name = "addBackButtonForWebView")
    public String maddBackButtonForWebView = "0";


    @Autowired(name = "supportNativeVideo")
    public String mSupportNativeVideo = "0";


    /**
     * Has no initializer, so it stays null unless a supportEvaluator extra is sent.
     */
    @Autowired(name = "supportEvaluator")
    public String msupportEvaluator;


    @Autowired(name = "sensorsEvent")
    public String msensorsEvent;


    @Autowired(name = "supportHearBeat")
    public String msupportHearBeat = "1";


    @Autowired(name = "isFromLogin")
    public String misFromLogin;


    @Autowired(name = "isFromGuardCourse")
    public String mIsFromGuardCourse;

}
