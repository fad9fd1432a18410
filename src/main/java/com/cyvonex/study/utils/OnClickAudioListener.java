/*
 * Base click listener whose onClick calls ClickButtonAudioUtils.getInstance(), then the subclass's
 * click, then reports the click to the analytics auto-track helper, in that order.
 */
package com.cyvonex.study.utils;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * View.OnClickListener 点击音效监听
 */
public abstract class OnClickAudioListener implements View.OnClickListener {

    public abstract void click(View v);

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickButtonAudioUtils.getInstance();
        click(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
