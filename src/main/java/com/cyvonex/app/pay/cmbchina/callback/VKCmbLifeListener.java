/*
 * Activity that hands its launching intent to CmbPayLauncher and finishes at once, reporting an
 * unknown invalid payment to PayManager when the intent is missing or launching throws. As an
 * ICmblifeListener it turns a pay callback's respCode into a success, cancel or failure notice to
 * PayManager.
 */
package com.cyvonex.app.pay.cmbchina.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cmbchina.ccd.sdk.ICmblifeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.pay.constants.PayInvalidType;

import java.util.Map;

import cmb.CmbPayLauncher;

import app.pay2.PayManager;

public class VKCmbLifeListener extends Activity implements ICmblifeListener {
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            PayManager.getInstance().notifyInvalid(PayInvalidType.UNKNOWN);
            finish();
            return;
        }

        try {
            // finish runs afterwards whether this succeeds or throws, so the activity never stays
            // open.
            CmbPayLauncher.launch(this, getIntent());
        } catch (Exception e) {
            PayManager.getInstance().notifyInvalid(PayInvalidType.UNKNOWN);
        }

        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onCmblifeCallBack(String action, Map<String, String> param) {
        // Other actions are ignored; a missing respCode fails both equality checks and is reported
        // as failed.
        if ("pay".equals(action)) {
            String respCode = param.get("respCode");
            if ("1000".equals(respCode)) {
                PayManager.getInstance().notifySuccess();
            } else if ("2000".equals(respCode)) {
                PayManager.getInstance().notifyCancel();
            } else {
                PayManager.getInstance().notifyFailed();
            }
        }
    }
}
