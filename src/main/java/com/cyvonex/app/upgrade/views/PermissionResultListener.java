/*
 * Reacts to the three outcomes of an install-permission request made from UpgradeTipsActivity. On
 * grant it notifies the activity, starts an ApkCheckTask over the activity's upgradeInfo and,
 * unless the upgrade is forced, broadcasts a local dismiss action and finishes the activity. On a
 * plain denial it shows a toast. On never-ask-again it opens a dialog whose two buttons are
 * handled by listeners that receive this object and read its package-private fields.
 */
package com.cyvonex.app.upgrade.views;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.upgrade.R;
import com.cyvonex.app.upgrade.api.ApkCheckTask;

import ui.DialogHelper;
import ui.ToastUtils;

public class PermissionResultListener implements OnRequestPermissionResult {

    final UpgradeTipsActivity activity;

    final String path;

    public PermissionResultListener(UpgradeTipsActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onPermissionRequestSuccess() {
        UpgradeTipsActivity.onInstallPermissionGranted(activity);
        new ApkCheckTask(new ApkCheckCallback(this)).execute(activity.upgradeInfo);
        // A forced upgrade skips the broadcast and leaves the activity open.
        if (!activity.upgradeInfo.isForceUpgrade()) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.cyvonex.app.upgrade.action.DIALOG_DISMISS"));
            activity.finish();
        }
    }

    @Override
    public void onPermissionRequestDenied() {
        ToastUtils.show(activity, activity.getString(R.string.lib_upgrade_install_without_permissions));
    }

    @Override
    public void onPermissionRequestNeverAskAgain() {
        DialogHelper.showDialog(activity,
                activity.getString(R.string.lib_upgrade_install_permissions_dialog_title),
                activity.getString(R.string.lib_upgrade_install_permissions_dialog_message),
                activity.getString(R.string.lib_upgrade_install_permissions_dialog_positive),
                new InstallPermissionPositiveClickListener(this),
                activity.getString(R.string.lib_upgrade_install_permissions_dialog_negative),
                new InstallDeniedClickListener(this), null);
    }

}
