/*
 * Entry points for runtime permission requests and for sending the user to this app's system
 * settings page. Both request methods go through requestPermissionsInternal. It answers at once
 * when no context is given or when every permission is already held. Otherwise it hands a
 * PermissionRequest and the listener to the shared PermissionRequestQueue. showSettingsDialog
 * shows a confirm dialog whose positive button opens the app details settings screen.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.dialog.DialogHelper;
import app.permission3.PermissionRequestQueue;
import app.permission.PermissionUtils;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.permissions.model.PermissionRequest;

public class PermissionHelper {

    /**
     * Passes no title or content, so both arrive at requestPermissionsInternal as null.
     */
    public static void requestPermissions(Context object, String[] permissions, OnRequestPermissionResult listener) {
        requestPermissionsInternal(object, permissions, null, null, listener);
    }

    public static void requestPermissionsWithLabels(Context object, String[] permissions, String title, String content, OnRequestPermissionResult listener) {
        requestPermissionsInternal(object, permissions, title, content, listener);
    }

    public static void requestPermissionsInternal(Context object, String[] permissions, String title, String content, OnRequestPermissionResult listener) {
        // A null or empty array counts as a caller error, so it throws rather than reporting a
        // denial.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("Permissions array is empty!");
        }
        if (object == null) {
            // The listener may be null at every exit. A null context is reported as a denial.
            if (listener != null) listener.onPermissionRequestDenied();
            return;
        }
        if (PermissionUtils.hasPermissions(object, permissions)) {
            if (listener != null) listener.onPermissionRequestSuccess();
            return;
        }
        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.setPermissionArray(permissions);
        // Reached only when at least one permission is not yet held; the listener travels with the
        // request into the queue.
        PermissionRequestQueue.getInstance().enqueue(object, permissionRequest, listener);
    }

    public static void showSettingsDialog(Activity activity, String message) {
        // The positive button dismisses the dialog and opens settings, the negative button only
        // dismisses it, and the last callback ignores its dialog.
        DialogHelper.showConfirmDialog(activity, "提示", message, "去设置",
                (dialog, which) -> {
                    PermissionHelper.goToAppSettings(activity, dialog);
                }, "稍后再说", (dialog, which) -> {
                    dialog.dismiss();
                }, dialog -> {
                });
    }


    public static void goToAppSettings(Activity activity, DialogInterface dialog) {
        openAppDetailsSettings(activity, dialog);
    }

    public static void openAppDetailsSettings(Activity activity, DialogInterface dialog) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The dialog is closed before the settings activity starts; passing a null dialog is
        // allowed here.
        if (dialog != null) dialog.dismiss();
        activity.startActivity(intent);
    }
}
