/*
 * Asks for camera access on behalf of one Activity and reports the outcome to a
 * CameraPermissionListener. requestPermission passes the permission, a fixed dialog title and the
 * caller's text to PermissionHelper.requestPermissionsWithLabels. It then turns the helper's
 * success, denial and never-ask-again callbacks into the listener's three matching methods. The
 * constructor refuses a null activity or listener, which lets the callbacks call the listener
 * unchecked.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.cyvonex.app.lib.hybrid.iinterface.CameraPermissionListener;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import app.permission2.PermissionHelper;

public class CameraPermission {

    public Activity activity;
    public CameraPermissionListener listener;
    public boolean requested = false;

    /**
     * Throws RuntimeException on a null argument, so the object never holds a null activity or
     * listener.
     */
    public CameraPermission(Activity activity, CameraPermissionListener listener) {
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
        // Both branches build the same one-element array, so only CAMERA is requested on every API
        // level.
        String[] mPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? new String[]{Manifest.permission.CAMERA} : new String[]{Manifest.permission.CAMERA};
        // txt becomes the explanation shown under the fixed title; each helper result goes
        // straight to the listener.
        PermissionHelper.requestPermissionsWithLabels(activity,
                mPermissions,
                "访问相机权限",
                txt,
                new OnRequestPermissionResult() {
                    @Override
                    public void onPermissionRequestSuccess() {
                        listener.cameraPermissionSucceed();
                    }

                    @Override
                    public void onPermissionRequestDenied() {
                        listener.cameraPermissionFailed();
                    }

                    @Override
                    public void onPermissionRequestNeverAskAgain() {
                        listener.cameraPermissionAskAgain();
                    }
                });
    }
}
