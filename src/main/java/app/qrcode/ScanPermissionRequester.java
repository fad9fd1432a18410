/*
 * Requests camera and storage permissions for a ScanActivity and reports each outcome to a
 * PermissionListener. Both request methods follow the same path: a cached grant reports success at
 * once, a request already in flight makes the call a no-op, and otherwise a requesting flag is set
 * before PermissionHelper is asked. Denial clears the flag and reports failure. A never-ask-again
 * result shows a confirm dialog whose positive button opens this app's system settings page, and
 * the flag is cleared only when that dialog is dismissed. Success records the grant. Camera and
 * album state are tracked separately, so the two requests can run side by side.
 */
package app.qrcode;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.cyvonex.app.library.qrcode.callback.PermissionListener;
import com.cyvonex.app.library.qrcode.scan.ScanActivity;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import app.permission2.PermissionHelper;
import dialog.DialogHelper;

/**
 * Description : 扫一扫界面的权限请求
 */

public class ScanPermissionRequester {
    /**
     * Set while a camera request or its never-ask-again dialog is open; repeat calls in that
     * window are dropped.
     */
    public boolean cameraRequesting;       // 摄像头权限请求中
    public boolean albumRequesting;        // 相册权限请求中
    /**
     * Once true it is never reset, because the paths that set it false only run during a request;
     * later calls skip the system prompt and report success straight away.
     */
    public boolean cameraGranted;          // 摄像头权限已获取
    public boolean albumGranted;           // 相册权限已获取

    public ScanActivity scanActivity;
    public PermissionListener permissionListener;

    /**
     * Both arguments are required; failing fast here keeps the callbacks below from hitting a null
     * later.
     */
    public ScanPermissionRequester(ScanActivity scanActivity, PermissionListener listener) {
        if (scanActivity == null) {
            throw new RuntimeException("No Activity provided");
        }
        if (listener == null) {
            throw new RuntimeException("No Listener provided");
        }
        this.scanActivity = scanActivity;
        this.permissionListener = listener;
    }

    public void requestCameraPermission() {
        if (cameraGranted) {
            permissionListener.cameraPermissionSucceed();
            return;
        } else if (cameraRequesting) {
            return;
        } else {
            cameraRequesting = true;
            String[] cameraPermission = {Manifest.permission.CAMERA};
            PermissionHelper.requestPermissions(scanActivity, cameraPermission, new OnRequestPermissionResult() {
                @Override
                public void onPermissionRequestDenied() {
                    cameraRequesting = false;
                    cameraGranted = false;
                    permissionListener.cameraPermissionFailed();
                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    // cameraRequesting stays true here and is cleared by the dismiss listener, so
                    // taps while the dialog shows are ignored.
                    cameraGranted = false;
                    DialogHelper.showConfirmDialog(scanActivity, "未获得授权使用摄像头", "开启相机才能扫描二维码呦", "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds an intent for the system application-details page of
                                    // this package; FLAG_ACTIVITY_NEW_TASK starts it in its own
                                    // task.
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.parse("package:" + scanActivity.getPackageName()));
                                    intent.putExtra("", "com.android.settings/.applications.InstalledAppDetails");
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    dialog.dismiss();
                                    scanActivity.startActivity(intent);
                                    // Failure is reported even after opening settings, since
                                    // cameraGranted stays false. A grant made there is picked up
                                    // only by the next request, which asks PermissionHelper again.
                                    permissionListener.cameraPermissionFailed();
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    permissionListener.cameraPermissionFailed();
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Runs after either button dismisses the dialog and is the
                                    // only place this path clears cameraRequesting.
                                    cameraRequesting = false;
                                }
                            });
                }

                @Override
                public void onPermissionRequestSuccess() {
                    cameraRequesting = false;
                    cameraGranted = true;
                    permissionListener.cameraPermissionSucceed();
                }
            });
        }
    }

    public void requestPhotoAlbumPermission() {
        if (albumGranted) {
            permissionListener.photoAlbumPermissionSucceed();
            return;
        } else if (albumRequesting) {
            return;
        } else {
            albumRequesting = true;
            // READ_EXTERNAL_STORAGE exists from API 16 (JELLY_BEAN), so older versions request
            // only write access.
            String[] photoPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE}
                    : (new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});

            PermissionHelper.requestPermissions(scanActivity, photoPermission, new OnRequestPermissionResult() {

                @Override
                public void onPermissionRequestDenied() {
                    albumRequesting = false;
                    albumGranted = false;
                    permissionListener.photoAlbumPermissionFailed();
                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    // As on the camera path, albumRequesting is cleared only by the dialog's
                    // dismiss listener below.
                    albumGranted = false;
                    DialogHelper.showConfirmDialog(scanActivity, "开启相册权限", "开启后才能访问你的照片"
                            , "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + scanActivity.getPackageName()));
                            intent.putExtra("", "com.android.settings/.applications.InstalledAppDetails");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            dialog.dismiss();
                            scanActivity.startActivity(intent);
                            // Settings is opened, but failure is still reported; albumGranted
                            // stays false until a later request succeeds.
                            permissionListener.photoAlbumPermissionFailed();
                        }
                    }, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            permissionListener.photoAlbumPermissionFailed();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            albumRequesting = false;
                        }
                    });
                }

                @Override
                public void onPermissionRequestSuccess() {
                    // Both flags are set before the listener runs, so a request made from inside
                    // the callback gets immediate success.
                    albumRequesting = false;
                    albumGranted = true;
                    permissionListener.photoAlbumPermissionSucceed();
                }

            });
        }
    }
}
