/*
 * Shows a confirm dialog that can send the user to this app's system details page, as
 * PermissionHelper does, but without the permission request methods. The positive button dismisses
 * the dialog and opens the settings page; the negative button only dismisses it.
 */
package app.permission2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.DialogHelper;

public class PermissionSettingsHelper {

    public static void showSettingsDialog(Activity activity, String message) {
        DialogHelper.showConfirmDialog(activity, "提示", message, "去设置",
                (dialog, which) -> {
                    PermissionSettingsHelper.goToAppSettings(activity, dialog);
                }, "稍后再说", (dialog, which) -> {
                    dialog.dismiss();
                }, (dialog) -> {
                });
    }


    public static void goToAppSettings(Activity activity, DialogInterface dialog) {
        openAppDetailsSettings(activity, dialog);
    }

    public static void openAppDetailsSettings(Activity activity, DialogInterface dialog) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The dialog is dismissed with no null check, so callers must pass a non-null dialog.
        dialog.dismiss();
        activity.startActivity(intent);
    }
}
