/*
 * Requests storage permission and reports the outcome to the listener. When the user has chosen
 * never to be asked again, it also shows a dialog. The dialog's confirm button opens the app's
 * system settings page and its cancel button closes the activity. Leaving for settings sets
 * returningFromSettings, which the caller can read through isReturningFromSettings when the
 * activity comes back.
 */
package share;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.share.iinterface.AlbumPermissionListener;

import app.permission2.PermissionHelper;
import app.ui.DialogHelper;

public class AlbumPermissionRequester{

    public Activity activity;
    public AlbumPermissionListener listener;

    /**
     * Set to true only by openAppSettings; only setReturningFromSettings(false) clears it again.
     */
    public boolean returningFromSettings = false;

    public AlbumPermissionRequester(Activity activity, AlbumPermissionListener listener) {
        // Both arguments are required; null for either fails here at construction rather than at
        // the first callback.
        if (null == activity) {
            throw new RuntimeException("No Activity provided");
        }

        if (null == listener) {
            throw new RuntimeException("No Listener provided");
        }

        this.activity = activity;
        this.listener = listener;
    }


    public boolean isReturningFromSettings() {
        return returningFromSettings;
    }

    public void requestPermission() {

        String[] permissions;
        // READ_EXTERNAL_STORAGE exists from API 16 (Jelly Bean), so older releases ask only for
        // write access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        PermissionHelper.requestPermissions(activity, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                listener.photoAlbumPermissionSucceed();
            }

            @Override
            public void onPermissionRequestDenied() {
                listener.photoAlbumPermissionFailed();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // The listener hears of the permanent denial before the dialog appears; the
                // dialog's own dismiss listener does nothing.
                listener.photoAlbumPermissionAskAgain();
                DialogHelper.showDialog(activity, "开启存储权限", "开启存储权限后才能分享至抖音", "去开启", (dialog, which) -> {
                    openAppSettings(dialog);
                }, "取消", (dialog, which) -> {
                    // Cancelling closes the activity as well as the dialog.
                    dialog.dismiss();
                    activity.finish();
                }, dialog -> {

                });
            }
        });
    }

    public final void setReturningFromSettings(boolean returningFromSettings) {
        this.returningFromSettings = returningFromSettings;
    }

    public final void openAppSettings(DialogInterface dialog) {
        // The flag is set before the settings screen starts, so it is already true when the
        // activity pauses.
        setReturningFromSettings(true);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Targets this app's own details screen in system settings through a package: URI.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        dialog.dismiss();
        activity.startActivity(intent);
    }

}
