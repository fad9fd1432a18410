/*
 * Fluent permission request helper: create it for an Activity, set the permissions, the rationale
 * flag and an ActionFun callback, then call onStart. onStart collects the permissions not yet
 * held. With none missing it calls onAction with the whole requested list; otherwise it either
 * calls OnActionFaile at once or starts VkPermissionAct with this object as listener. When
 * VkPermissionAct calls onRequestCallback, the grants are checked again and the callback gets
 * success or failure.
 */
package com.cyvonex.studypad.module_hyper.util;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.study.utils.permisson.PermissionDialog;
import com.cyvonex.study.utils.permisson.SysPermissionUtils;
import com.cyvonex.zalrera.commonui.permisson.VkPermissionAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VkPermissVideo  implements VkPermissionAct.RequestListener {
    public Activity context;
    public PermissionDialog dialog;
    public String []permissons ;
    public boolean shouldRationable;
    public ActionFun<List<String>>  mGranted;
    /**
     * Set true by the first onRequestCallback; after that, with rationale checking on, onStart
     * reports failure instead of opening the request screen again.
     */
    public boolean isProxyed;
    public boolean cancelFinish;


    public VkPermissVideo(Activity context) {
        this.context = context;
    }

    public static VkPermissVideo create(Activity context){
        return new VkPermissVideo(context);
    }


    public VkPermissVideo permisson(String... permissions) {
        this.permissons = permissions ;
        return this;
    }

    public VkPermissVideo  shouldRationable(boolean shouldRationable) {
        this.shouldRationable = shouldRationable ;
        return this ;
    }


    public VkPermissVideo onGranted(ActionFun onGrantedAction) {
        this.mGranted = onGrantedAction ;
        return this ;
    }
    public VkPermissVideo cancelFinish(boolean b) {
        this.cancelFinish = b ;
        return this ;
    }

    /**
     * permisson must be called first, since the stored array is iterated here.
     */
    public void onStart() {
        List<String> deniedPermissions = getDeniedPermissions(context, permissons);
        if (deniedPermissions.size() > 0) {
            // Example with rationale on and one permission denied: if the system says to show a
            // rationale for it, failure is reported at once; if not, the request screen opens only
            // when it has never called back before.
            if (shouldRationable) {
                String[]convert = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                List<String> rationalePermissions = getRationalePermissions(context, convert);
                if (rationalePermissions.size() > 0){
                    showPermissionDialog();
                    return;
                }else if (!isProxyed){
                    //未曾代理过，出现获取权限弹出框
                    VkPermissionAct.start(context, permissons, this);
                }else{
                    showPermissionDialog();
                }
            }else{
                // 不显示 dialog
                VkPermissionAct.start(context, permissons, this);
            }
        }else {
            //权限处理结束。
        callbackSucceed();

        }
    }

    @Override
    public void onRequestCallback() {
        // Marks that the request screen has run, then re-reads the real grant state, since this
        // callback carries no result.
        isProxyed = true;
        List<String> deniedPermissions = getDeniedPermissions(context, permissons);
        if (deniedPermissions.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed(deniedPermissions);
        }
    }



    private void callbackSucceed() {
        if (mGranted != null){
            // Passes every requested permission, not only those just granted.
            List<String> list = Arrays.asList(permissons) ;
            mGranted.onAction(list);
        }
    }


    private void callbackFailed(List<String> deniedPermissions) {
        // The denied list is not passed on; the callback only learns that something failed.
        showPermissionDialog();
    }

    //通知权限未被授予
    private void showPermissionDialog() {
        if (mGranted != null){
            mGranted.OnActionFaile();
        }
    }

    /**
     * Keeps input order and duplicates; an empty input gives an empty list.
     */
    public static  List<String> getDeniedPermissions(Context source, String... permissions) {
        List<String> denyPermissions = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!SysPermissionUtils.hasPermison(source, permission)) {
                denyPermissions.add(permission);
            }
        }
        return denyPermissions;
    }


    public static  List<String> getRationalePermissions(Activity source, String... permissions){
        List<String> rationalPermissions = new ArrayList<>(1);
        for (String permission : permissions) {
            if (SysPermissionUtils.shouldIndicatorPermissons(source, permission)) {
                rationalPermissions.add(permission);
            }
        }
        return rationalPermissions;
    }
}
