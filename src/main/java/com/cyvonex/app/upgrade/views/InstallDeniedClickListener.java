/*
 * Handles the negative button of the install-permission dialog: it closes the dialog, shows the
 * install-without-permissions message as a toast and then reports the click to the analytics
 * tracker.
 */
package com.cyvonex.app.upgrade.views;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.upgrade.R;

import ui.ToastUtils;

public class InstallDeniedClickListener implements DialogInterface.OnClickListener {
    private final PermissionResultListener listener;

    public InstallDeniedClickListener(PermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity comes from the owning PermissionResultListener's package-private field.
        ToastUtils.show(listener.activity, listener.activity.getString(R.string.lib_upgrade_install_without_permissions));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
