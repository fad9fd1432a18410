/*
 * Sets a layout, shows the dialog from ProtocolView, and finishes when that dialog is dismissed,
 * so the activity lasts only as long as the dialog. New intents are passed on to the analytics
 * auto-track helper.
 */
package com.cyvonex.app.user.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.view.ProtocolView;

public class ProtocolActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_user_activity_protocol);

        // The dismiss listener is what closes the activity; without it the empty layout would stay
        // on screen.
        new ProtocolView(this).showDialog()
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
