/*
 * Static helpers for Android runtime permissions. They check and request permissions, build a
 * Chinese explanation naming the permissions the user must enable, and open the system screen
 * where the user can grant them. PermissionDialog uses openAppSettings as its default right-button
 * action.
 */
package permissionui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common2.AppConfig;
import app.common2.DeviceInfo;

public class PermissionHelper {

    /**
     * 跳转到权限设置界面
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above uses the standard app-details action with a package URI. The else branch
        // covers every older level and targets the settings app's InstalledAppDetails screen by
        // class name, passing the package as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(intent);
    }

    /**
     * 生成权限需要申请条件说明
     */
    public static String buildPermissionTip(String ... permissions) {
        // Example: CAMERA and RECORD_AUDIO give the prefix with the app name, then 相机、录音, then the
        // fixed suffix. With no permissions, the prefix and suffix join directly.
        String label = "在设置-应用-权限管理-" + DeviceInfo.getAppName(AppConfig.appContext) + "中开启";
        StringBuilder permissionTip = new StringBuilder(label);

        int size = permissions.length;
        for (int i = 0; i < size; i ++) {
            permissionTip.append(permissionLabel(permissions[i]));
            // The 、 separator goes only between labels, never after the last one.
            if(i != size - 1) {
                permissionTip.append("、");
            }
        }

        permissionTip.append("权限，才能使用该功能");

        return permissionTip.toString();
    }

    /**
     * 生成权限解释
     */
    public static String permissionLabel(String permission) {
        // The storage group and both storage permissions share one label. Any permission not
        // listed here maps to an empty string.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";

            // 存储权限及存储权限组
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "读写手机存储";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取设备通话状态和识别码";

            default:
                return "";
        }
    }

    /**
     * 是否已授予全部权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns false at the first permission that is not granted. An empty list counts as all
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int code) {
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    /**
     * @return 是否应向用户说明申请该权限的理由
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

}
