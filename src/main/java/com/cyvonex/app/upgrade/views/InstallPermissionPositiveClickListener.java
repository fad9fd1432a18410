/*
 * Sends the user to the system settings page for installing unknown apps, aimed at this app's own
 * entry.
 */
package com.cyvonex.app.upgrade.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Positive button of the never-ask-again install-permission dialog: opens the system page where
 * the user lets this app install packages.
 */
public class InstallPermissionPositiveClickListener implements DialogInterface.OnClickListener {
    private final PermissionResultListener listener;

    public InstallPermissionPositiveClickListener(PermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The "package:" URI with this app's package name opens the setting for this app alone
        // rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + listener.activity.getPackageName()));
        listener.activity.startActivity(intent);
        // Reports the click to the Sensors Data analytics SDK, after the dialog is dismissed and
        // the settings page started.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
