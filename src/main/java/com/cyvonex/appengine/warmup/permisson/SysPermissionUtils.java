/*
 * Static helpers for runtime permissions: checking and requesting them through AndroidX, building
 * a user-facing explanation of which permissions to enable, and opening the app's settings page.
 * The explanation uses different wording when one manufacturer's device reports television UI
 * mode. timeSpace is shared state that PermissionDialog reads and writes to throttle its messages.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.Manifest;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.warmup.utils.Vklogger;

public class SysPermissionUtils {
    /**
     * Milliseconds of the last permission message, or 0 until the first one.
     */
    public static long timeSpace;

    public static void getAppDetailSettingIntent(Activity fragmentActivity){
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int sdkInt = Build.VERSION.SDK_INT;
        // API 9 and up open the standard application details screen for this package. Older levels
        // use the legacy settings activity and pass the package name as an extra.
        if (sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", fragmentActivity.getPackageName(), null));
        } else if (sdkInt <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", fragmentActivity.getPackageName());
        }
        fragmentActivity.startActivity(localIntent);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails; the callers' string building then inserts
        // the text null.
        return null;
    }

    public static String getPermissonText(String... permissons) {
        StringBuilder sb = new StringBuilder();
        boolean bb=false;
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                UiModeManager uiModeManager = (UiModeManager) ActivityHelper.topActivity().getSystemService(Context.UI_MODE_SERVICE);
				// The TV wording applies only on API 23 and up, when the manufacturer string
				// matches and the UI mode is television. Any exception during the check leaves bb
				// false, which gives the phone wording.
				bb =
						(("HUAWEI".equals(Build.MANUFACTURER))
						&& uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
                if(bb){
					Vklogger.e("Running on a TV Device");
				}
				else{
                	Vklogger.e("Running on a non-TV Device");
				}

			} catch (Exception e) {
				// treated as a non-TV device
			}
		}
        if(bb){
            sb.append("在智慧屏管家-应用管理-权限管理-"+getAppName(ApplicationHelper.getAppContext())+"中开启");
        }
        else{
            sb.append("在设置-应用-权限管理-");
            sb.append(getAppName(ApplicationHelper.getAppContext()));
            sb.append("中开启");
        }
        // Names are joined with the list separator; for example, CAMERA and RECORD_AUDIO on a
        // phone give the prefix, then 相机、录音, then the closing text.
        for (int i = 0; i < permissons.length; i++) {
            sb.append(getStringPermisson(permissons[i],bb));
            if (i != permissons.length - 1) {
                sb.append("、");
            }
        }
        sb.append("权限，才能使用该功能");
        return sb.toString();
    }


    public static String getStringPermisson(String permisson,boolean bb) {
        switch (permisson) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取通话状态和移动网络信息";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                if(bb) {
                    return "写入智慧屏存储";
                }
                else{
                    return "写入手机存储";
                }
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission_group.STORAGE:
                if(bb) {
                    return "读取智慧屏存储";
                }
                else{
                    return "读取手机存储";
                }
            case "com.huawei.permission.DISTRIBUTED_DATASYNC":
                return "多设备协同";
            default:
                // An unknown permission maps to an empty name, but still gets a separator between
                // it and its neighbours.
                return "";
        }
    }

    public static boolean hasPermison(Context context, String... permissons) {
        // Stops at the first permission that is not granted; with no arguments the result is true.
        boolean hasPermisson = true;
        for (String permisson : permissons) {
            if (ContextCompat.checkSelfPermission(context, permisson) != PackageManager.PERMISSION_GRANTED) {
                hasPermisson = false;
                break;
            }
        }
        return hasPermisson;
    }

    public static void requestPermisson(Activity context, String[] permissons, int requestCode) {
        ActivityCompat.requestPermissions(context, permissons, requestCode);
    }

    public static boolean shouldIndicatorPermissons(Activity context, String permisson) {
        // True when the system suggests explaining the permission before asking for it again.
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permisson);
    }
}
