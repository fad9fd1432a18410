/*
 * Requests storage permissions for the photo album and reports the outcome to a
 * PermissionListener. The requesting flag blocks a new request while one is still open. A grant or
 * a plain denial clears the flag and tells the listener. On "never ask again", the listener is
 * told, and then a dialog offers to open the app's system settings page. In that case the flag
 * clears only when the dialog is dismissed, whichever button was pressed.
 */
package photoalbum;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.uicomponents.helper.PermissionListener;

import dialog.DialogHelper;
import app.permission2.PermissionHelper;

public class PhotoAlbumPermission {

    public Activity activity;
    public PermissionListener listener;
    public boolean requesting;

    /**
     * Both arguments are required. A null activity or a null listener throws RuntimeException, so
     * no instance ever holds either as null.
     */
    public PhotoAlbumPermission(Activity activity, PermissionListener listener) {

        if (activity == null) {
            throw new RuntimeException("No Activity provided");
        }

        if (listener == null) {
            throw new RuntimeException("No Listener provided");
        }

        this.activity = activity;
        this.listener = listener;
    }


    public void requestPermission() {

        // A repeat call made while a request, or its settings dialog, is still open returns with
        // no effect.
        if (requesting) {
            return;
        }
        requesting = true;

        String[] perms;
        // READ_EXTERNAL_STORAGE exists only from API 16 (Jelly Bean), so older devices ask for
        // write access alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }


        PermissionHelper.requestPermissions(activity, perms, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                requesting = false;
                listener.photoAlbumPermissionSucceed();
            }

            @Override
            public void onPermissionRequestDenied() {
                requesting = false;
                listener.photoAlbumPermissionFailed();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {

                // The flag stays set here. It clears through the dismiss listener below, so a new
                // request cannot start while the dialog is showing.
                listener.photoAlbumPermissionAskAgain();
                DialogHelper.showDialog(activity,
                        "开启相册权限",
                        "开启相册权限后才能正常访问",
                        "去开启",
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds an intent for this app's details page in system settings,
                                // with the package URI made from the activity's package name.
                                // NEW_TASK lets the settings screen open in its own task.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                intent.setData(uri);
                                intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                                intent.addCategory("android.intent.category.DEFAULT");
                                // Dismissing the dialog fires the onDismiss listener below, which
                                // clears requesting before the settings screen opens.
                                dialog.dismiss();
                                activity.startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                requesting = false;
                            }
                        });
            }

        });
    }
}
