/*
 * Asks the user to rate the app in an app market, at most once per 90 days after it was last
 * shown. checkRatePrompt compares the current time with the timestamp stored in AppPrefs and calls
 * showRatePrompt, which shows the dialog and records the new time. The context must be an Activity
 * because showRatePrompt casts it.
 */
package com.cyvonex.app.home.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.prefs.AppPrefs;

import app.ui2.AppMarket;
import dialog.DialogHelper;

/**
 * 类：应用市场评价管理类
 */

public class RatePromptHelper {

    /**
     * 90*24*60*60 = 7,776,000 fits in an int, and the final 1000L promotes the product to long,
     * giving 7,776,000,000 ms.
     */
    public static final long RATE_INTERVAL_MS = 90 * 24 * 60 * 60 * 1000L; // 90 days
    public Context context;

    public RatePromptHelper(Context context) {
        this.context = context;
    }

    /**
     * The time is recorded as soon as the dialog is shown, so cancelling also postpones the next
     * prompt by the full interval.
     */
    public final void showRatePrompt() {
        DialogHelper.showDialog((Activity) context, "喜欢“示例课堂”吗？", "快去应用市场里评价吧", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AppMarket.openAppMarket(context);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        AppPrefs.setMarketSourceTime(context, System.currentTimeMillis());
    }

    public void checkRatePrompt() {
        final long lastShownTime = AppPrefs.getMarketSourceTime(this.context);
        if (System.currentTimeMillis() - lastShownTime > RATE_INTERVAL_MS) {
            showRatePrompt();
        }
    }
}
