/*
 * Collects a permission request through chained setters and runs it with onStart. onStart either
 * reports success, reports failure, or hands the permissions to VkPermissionAct and waits for
 * onRequestCallback. Failure goes to the onDenied action when one is set, otherwise to a
 * PermissionDialog that is built once and reused. The object keeps its state across calls, and
 * isProxyed remembers that a request was already made.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.cyvonex.zalrera.commonui.permisson.Action;
import com.cyvonex.zalrera.commonui.permisson.VkPermissionAct;

public class VkPermissonRequest implements VkPermissionAct.RequestListener {

    public String[] permissons;
    public Activity context;
    public boolean cancelFinish;
    public boolean shouldRationable;
    public Action<List<String>> mGranted;
    public Action<List<String>> mDenied;
    public PermissionDialog dialog;
    /**
     * Set once onRequestCallback has run; never cleared.
     */
    public boolean isProxyed;

    public VkPermissonRequest(Activity context) {
        this.context = context;
    }

    public  VkPermissonRequest permisson(String ... permisson) {
        this.permissons = permisson;
        return this;
    }

    public  VkPermissonRequest cancelFinish(boolean cancelFinish) {
        this.cancelFinish = cancelFinish;
        return this;
    }

    public VkPermissonRequest shouldRationable(boolean shouldRationable) {
        this.shouldRationable = shouldRationable;
        return this;
    }

    public VkPermissonRequest onGranted(Action action) {
        this.mGranted = action;
        return this;
    }
    public VkPermissonRequest onDenied(Action action) {
        this.mDenied = action;
        return this;
    }


    /**
     * permisson(...) must be called first, since the array is iterated here and again in every
     * callback.
     */
    public void onStart() {
        List<String> deniedPermissions = getDeniedPermissions(context, permissons);
        if(deniedPermissions.size()<=0) {
            //权限都拥有了
            callbackSucceed();
        }else {
            // With rationale checking, only denied permissions the system wants explained count.
            // If any exist, failure is reported at once; otherwise the request is made only once
            // per object, and a second onStart reports failure instead.
            if(shouldRationable) {
                deniedPermissions = getRationalePermissions(context, deniedPermissions.toArray(new String[deniedPermissions.size()]));
                //有需要向用户说明的权限
                if (deniedPermissions.size() > 0) {
                    //调用 mDenied，未设置时弹出dialog
                    callbackFailed();
                }else {
                    if(!isProxyed) {
                        //走个中转申请权限
                        VkPermissionAct.start(context, permissons, this);
                    }else {
                        //已经申请过了，调用 mDenied 或弹出dialog
                        callbackFailed();
                    }
                }

            }else {
                //直接申请权限
                VkPermissionAct.start(context, permissons, this);
            }
        }
    }

    private void callbackSucceed(){
        if (mGranted != null) {
            // Success always reports the full requested list, not just the ones that were missing.
            List<String> grantedList = Arrays.asList(permissons);
            mGranted.onAction(grantedList);
        }
    }


    private void callbackFailed(){
        if (mDenied != null) {
            // The denied list is read again at callback time, so it can differ from the rationale
            // subset that led here.
            List<String> deniedList = getDeniedPermissions(context, permissons);
            mDenied.onAction(deniedList);
        }else {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog(){
        // One dialog per request object; its text and cancelFinish are fixed when it is first
        // built, and it is not shown again while already showing.
        if(dialog == null) {
            dialog = new PermissionDialog(context, SysPermissionUtils.getPermissonText(permissons), cancelFinish);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    public static List<String> getDeniedPermissions(Context activity, String... permissions) {
        // Keeps the request order; an empty result means everything is granted.
        List<String> deniedPermissions = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!SysPermissionUtils.hasPermison(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public static List<String> getRationalePermissions(Activity activity, String... permissions) {
        List<String> rationales = new ArrayList<>(1);
        for (String permission : permissions) {
            //系统建议向用户说明原因的权限
            if (SysPermissionUtils.shouldIndicatorPermissons(activity, permission)) {
                rationales.add(permission);
            }
        }
        return rationales;
    }

    @Override
    public void onRequestCallback() {
        // Marked before the check, so a later onStart on this object will not start another
        // request in the rationale branch.
        isProxyed = true;
        List<String> agreedISONs = getDeniedPermissions(context, permissons);
        if(agreedISONs.isEmpty()) {
            callbackSucceed();
        }else {
            callbackFailed();
        }
    }


}
