package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import app.permission2.PermissionHelper;

/**
 * The permission checks the recording screens make, and the way to the app's settings page.
 */
public class PermissionSettings {

    public static boolean hasStoragePermission(Context context) {
        return PermissionChecker2.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return PermissionChecker2.hasPermissions(context, Manifest.permission.CAMERA);
    }

    public static boolean hasAudioPermission(Context context) {
        return PermissionChecker2.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    public static void openAppSettings(Activity activity) {
        PermissionHelper.openAppDetailsSettings(activity, null);
    }
}
