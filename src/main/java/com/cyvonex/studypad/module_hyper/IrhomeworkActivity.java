/*
 * Homework web screen reached through the route /class/irhomework. It is built on
 * BaseCommonWebActivity and uses the same layout and back-button handling as CommonWebActivity.
 * business runs ARouter injection, copies the injected m-fields into the base class fields, and
 * then calls super.business, so the base setup sees the routed values. The page URL comes from the
 * irHomeworkUrl extra. supportNativeVideo and isFromGuardCourse are never assigned here, so they
 * keep whatever values the base class holds.
 */
package com.cyvonex.studypad.module_hyper;

import android.content.res.Resources;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.studypad.module_hyper.base.BaseCommonWebActivity;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;

import app.nav.RouterManager;

import org.jetbrains.annotations.NotNull;

@Route(path = "/class/irhomework")
public class IrhomeworkActivity extends BaseCommonWebActivity implements IView, WebViewDisplay {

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
        // Must run first, because the copies below read the injected fields.
        RouterManager.getInstance().inject(this);
        url = murl;
        autoHideLoadingHud = mautoHideLoadingHud;
        addBackButtonForWebView = maddBackButtonForWebView;
        supportEvaluator = msupportEvaluator;
        sensorsEvent = msensorsEvent;
        supportHearBeat = msupportHearBeat;
        isFromLogin = misFromLogin;
        // Called last so the base class starts with the values that were just copied.
        super.business();
    }

    /**
     * Returns a Resources instance for the application's package.
     * <p>
     * <strong>Note:</strong> Resources objects are not guaranteed to be the
     * same for all callers of this method.
     *
     * @return a Resources instance for the application's package
     */
    @Override
    public Resources getResources() {
        return super.getResources();

    }

    /**
     * Null when the intent has no irHomeworkUrl extra, because the injector reads it with
     * getStringExtra.
     */
    @Autowired(name = "irHomeworkUrl")
    public String murl;

    /**
     * Defaults to "1", with maddBackButtonForWebView defaulting to "0" and msupportHearBeat to
     * "1". The injector keeps these values when the matching extra is absent.
     */
    @Autowired(name = "autoHideLoadingHud")
    public String mautoHideLoadingHud = "1";


    @Autowired(name = "addBackButtonForWebView")
    public String maddBackButtonForWebView = "0";


    /**
     * Has no initializer, so it stays null unless a supportEvaluator extra is sent; the same holds
     * for msensorsEvent.
     */
    @Autowired(name = "supportEvaluator")
    public String msupportEvaluator;


    @Autowired(name = "sensorsEvent")
    public String msensorsEvent;


    @Autowired(name = "supportHearBeat")
    public String msupportHearBeat = "1";


    @Autowired(name = "isFromLogin")
    public String misFromLogin;
}
