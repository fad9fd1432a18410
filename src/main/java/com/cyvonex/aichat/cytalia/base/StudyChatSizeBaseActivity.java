/*
 * Wires AutoSize's per-activity density adaptation into the MVP activity lifecycle, so subclasses
 * lay out against a design size of 768 dp measured along the screen height. The density is
 * recomputed on resume, restart and configuration change, each time before the superclass handler
 * runs. Display metrics are logged after create, resume and configuration change.
 */
package com.cyvonex.aichat.cytalia.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

import base.BasePresenter;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

import app.core.ScreenAdapter;
import app.util4.DisplayMetricsLogger;
import com.melderio.cyvonex.engine.utils.ScreenUtils;

public abstract class StudyChatSizeBaseActivity < I extends MVPBaseInter, P extends BasePresenter<I>>
    extends MVPBaseActivity < I, P > implements CustomAdapt {

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize calls this while adapting, so the screen-size hook runs on each adaptation.
        // Returning false makes the 768 from getSizeInDp a height rather than a width.
        ScreenAdapter.applyScreenSize(this);
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 768;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Density is reapplied before super so the superclass handler runs with the adapted
        // values.
        AutoSize.autoConvertDensityOfCustomAdapt(this,this);
        super.onConfigurationChanged(newConfig);
        DisplayMetricsLogger.logActivityMetrics(this, "onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarTranslucent(getWindow());
        DisplayMetricsLogger.logActivityMetrics(this, "onCreate");
    }

    @Override
    public void onRestart() {
        AutoSize.autoConvertDensityOfCustomAdapt(this,this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        AutoSize.autoConvertDensityOfCustomAdapt(this,this);
        super.onResume();
        DisplayMetricsLogger.logActivityMetrics(this, "onResume");
    }
}
