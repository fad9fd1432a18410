/*
 * Static helpers for Android runtime permissions: checking whether permissions are granted,
 * requesting them, asking whether a rationale should be shown, building a Chinese prompt that
 * names the missing permissions, and opening the app's system detail settings page. The public
 * timeSpace field is the shared timestamp that PermissionDialog.show reads and writes to throttle
 * its prompts.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.Manifest;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import app.common2.AppConfig;
import app.common2.DeviceInfo;

public class SysPermissionUtils {

    /**
     * Epoch milliseconds of the last shown prompt; 0 means none yet, so the first diff is always
     * large.
     */
    public static long timeSpace = 0;

    /**
     * 打开应用详情设置页面
     */
    public static void getAppDetailSettingIntent(Activity activity) {
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings screen start as a separate task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the standard app details action with a package: URI; API 8 and below
        // launch the settings app's InstalledAppDetails class directly, passing the package name
        // as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(localIntent);
    }


    /**
     * Builds the prompt as a settings-path prefix with the app name, then the permission labels
     * joined by 、, then a fixed suffix; for CAMERA and RECORD_AUDIO on a phone the result is the
     * prefix, then 相机、录音, then 权限，才能使用该功能.
     */
    public static String getPermissonText(String ... permissions){
        StringBuilder permission = new StringBuilder();
        boolean isTv = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                UiModeManager uiModeManager = (UiModeManager) ActivityHelper.topActivity().getSystemService(Context.UI_MODE_SERVICE);
                // The TV wording is chosen only when the manufacturer equals the literal here and
                // the UI mode type is television; every other case logs non-TV.
                if ((!"HUAWEI".equals(Build.MANUFACTURER)) || uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
                    Vklogger.e("Running on a non-TV Device");
                } else {
                    isTv = true;
                    Vklogger.e("Running on a TV Device");
                }
            } catch (Exception e) {
                // 检测失败时保持当前判断结果
            }

        }

        if(isTv){
            permission.append("在智慧屏管家-应用管理-权限管理-" +  DeviceInfo.getAppName(AppConfig.context) +"中开启");
        }else{
            permission.append("在设置-应用-权限管理-" +  DeviceInfo.getAppName(AppConfig.context) +"中开启");
        }

        for (int i = 0; i < permissions.length; i++) {
            permission.append(getStringPermisson(permissions[i], isTv));
            // The separator goes only between items, so a single permission gets none.
            if(i != permissions.length -1) {
                permission.append("、");
            }
        }
        permission.append("权限，才能使用该功能");
        return permission.toString();

    }

    /**
     * Maps a permission name to its Chinese label; isTv changes only the storage labels.
     */
    public static String getStringPermisson(String permission, boolean isTv){
        switch (permission){
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取通话状态和移动网络信息";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return isTv ? "写入智慧屏存储" : "写入手机存储";
            // The storage group and the read permission share one label.
            case Manifest.permission_group.STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return isTv ? "读取智慧屏存储" : "读取手机存储";
            case "com.huawei.permission.DISTRIBUTED_DATASYNC" :
                return "多设备协同";
        }
        // Unknown permissions map to an empty string, which can leave consecutive separators in
        // the prompt.
        return "";
    }




    /*
    检测是否开了相关权限
     */
    public static boolean hasPermison(Context cxt, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(cxt, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The system result is delivered to the activity's onRequestPermissionsResult with the given
     * code.
     */
    public static void requestPermisson(Activity activity, String[] permisson, int code) {
        ActivityCompat.requestPermissions(activity, permisson, code);
    }

    /**
     * True when the user denied the permission earlier but the system still allows asking again.
     */
    public static boolean shouldIndicatorPermissons(Activity activity, String permisson) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permisson);
    }
}
