/*
 * Static helpers for runtime permissions: checking grants, asking the system whether to explain a
 * request, requesting, opening the app's settings page, and building a Chinese message that names
 * the missing permissions. getPermissonText uses getStringPermisson for each name and reads the
 * app label through ApplicationHelper.mAppContext.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.DeviceUtils;

/**
 * 权限检查，权限申请
 */
public class SysPermissionUtils {

    /**
     * Returns false at the first permission that is not granted; with no arguments the loop never
     * runs and the result is true.
     */
    public static boolean hasPermison(Context context, String... permisson) {
        for(String str : permisson) {
            if(ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to the support library, which reports true when the system advises explaining the
     * permission before asking again.
     */
    public static boolean shouldIndicatorPermissons(Activity activity, String permisson) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permisson);
    }

    public static void requestPermisson(Activity context, String[] permissillist, int requestCode) {
        ActivityCompat.requestPermissions(context, permissillist, requestCode);
    }


    public static void getAppDetailSettingIntent(Activity act) {
        Intent localIntent = new Intent();
        // NEW_TASK is added so the settings screen starts in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the standard app-details action with a package: URI is used; on API 8 and
        // below the older settings activity is targeted by class name, with the package passed as
        // an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", act.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    act.getPackageName());
        }
        act.startActivity(localIntent);
    }


    public static String getPermissonText(String ... permisSons) {
        StringBuilder builder = new StringBuilder();
        builder.append("在设置-应用-权限管理-");
        builder.append(DeviceUtils.getAppName(ApplicationHelper.mAppContext)).append("中开启");
        // Names are joined with 、 and none follows the last one; for CAMERA and RECORD_AUDIO the
        // result is 在设置-应用-权限管理-<app name>中开启相机、录音权限，才能使用该功能.
        for(int i = 0; i<permisSons.length; i++) {
            builder.append(getStringPermisson(permisSons[i]));
            if(i != permisSons.length-1) {
                builder.append("、");
            }
        }
        builder.append("权限，才能使用该功能");
        return builder.toString();
    }

    public static String getStringPermisson(String permisson) {
        switch (permisson) {
            case "android.permission.CAMERA":
                return "相机";
            case "android.permission-group.STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "读写手机存储";
            case "android.permission.READ_PHONE_STATE":
                return "读取设备通话状态和识别码";
            case "android.permission.RECORD_AUDIO":
                return "录音";
            // Unrecognised permissions map to empty text, which still gets a separator in
            // getPermissonText.
            default:
                return "";
        }
    }
}
