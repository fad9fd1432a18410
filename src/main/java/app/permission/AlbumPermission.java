/*
 * Asks for storage access on behalf of one Activity and reports the outcome to an
 * AlbumPermissionListener. requestPermission picks the permission list by API level and hands it,
 * a fixed dialog title and the caller's text to PermissionHelper.requestPermissionsWithLabels. It
 * then maps each of the helper's three result callbacks onto the matching listener method. The
 * constructor rejects a null activity or listener, so the callbacks can use the listener without
 * checks.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.cyvonex.app.lib.hybrid.iinterface.AlbumPermissionListener;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import app.permission2.PermissionHelper;

public class AlbumPermission {
    public Activity activity;
    public AlbumPermissionListener listener;

    /**
     * Fails fast with a RuntimeException, so a missing activity or listener shows up when the
     * object is built rather than later, when a permission result arrives.
     */
    public AlbumPermission(Activity activity, AlbumPermissionListener listener) {
        if (activity == null) {
            throw new RuntimeException("No Activity provided");
        }
        if (listener == null) {
            throw new RuntimeException("No Listener provided");
        }
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermission(String txt) {
        // On API 16 (JELLY_BEAN) and above both write and read storage are requested; below that
        // only write is, since READ_EXTERNAL_STORAGE only exists as a platform permission from API
        // 16.
        String[] mPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // txt is shown as the explanation under the fixed title; the anonymous callback forwards
        // the helper's result unchanged to the listener.
        PermissionHelper.requestPermissionsWithLabels(activity,
                mPermissions,
                "访问相册权限",
                txt,
                new OnRequestPermissionResult() {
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
                        listener.photoAlbumPermissionAskAgain();
                    }
                });
    }
}
