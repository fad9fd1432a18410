/*
 * Reading of the has* names runs opposite to what they suggest: false means everything is granted
 * and the caller may go on, while true means a request was needed. Storage checks both read and
 * write, and if either is missing both are asked for under one request code.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import app.permission2.PermissionHelper;

/**
 * The permission steps of the recording screens: each asks for its permission when it is missing and
 * says whether it had to ask (the screen goes on in onRequestPermissionsResult, request codes camera 1,
 * storage 2, audio 3); and the way to the app's settings page.
 */
public class PermissionSettings {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_STORAGE = 2;
    public static final int REQUEST_AUDIO = 3;

    public static boolean hasStoragePermission(Context context) {
        return requestIfMissing(context, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return requestIfMissing(context, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean hasAudioPermission(Context context) {
        return requestIfMissing(context, REQUEST_AUDIO, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean requestIfMissing(Context context, int requestCode, String... permissions) {
        if (PermissionChecker.hasPermissions(context, permissions)) {
            return false;
        }
        // With a context that is not an Activity no prompt is shown, but true is still returned,
        // so the caller takes the asking path anyway.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
        return true;
    }

    public static void openAppSettings(Activity activity) {
        PermissionHelper.openAppDetailsSettings(activity, null);
    }
}
