/*
 * Fluent permission request: callers set permissions, granted and denied callbacks and options,
 * then call onStart. onStart checks the current grants; when all are granted it calls the granted
 * callback, otherwise it either launches VkPermissionAct with itself as listener or reports
 * failure. When the proxy activity returns, onRequestCallback checks again and reports success or
 * failure, and isProxyed records that a system request already ran. Failure goes to the denied
 * callback or, if none was set, to a PermissionDialog built from the permission text.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.appengine.module_controller.utils.Vklogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VkPermissonRequest implements VkPermissionAct.RequestListener {

    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;
    private String[] permissons;
    private Activity context;
    private boolean shouldRationable;
    private PermissionDialog dialog;
    /**
     * Set once the proxy activity has called back; onStart reads it only when shouldRationable is
     * on.
     */
    private boolean isProxyed;
    /**
     * Passed to PermissionDialog as shouldCloseAct, so the left button also finishes the activity.
     */
    private boolean cancelFinish;

    public VkPermissonRequest(Activity context) {
        this.context = context;
    }

    public VkPermissonRequest permisson(String ...permissions) {
        this.permissons = permissions;
        return this;
    }

    /**
     * Takes a raw Action, so the List<String> type is not checked at the call site.
     */
    public VkPermissonRequest onGranted(Action granted) {
        this.mGranted = granted;
        return this;
    }

    public VkPermissonRequest onDenied(Action denied) {
        this.mDenied = denied;
        return this;
    }

    public VkPermissonRequest shouldRationable(boolean shouldRationable) {
        this.shouldRationable = shouldRationable;
        return this;
    }

    public VkPermissonRequest cancelFinish(boolean cancel) {
        this.cancelFinish = cancel;
        return this;
    }

    @Override
    public void onRequestCallback(Activity activity) {
        isProxyed = true;
        // Checks against the stored activity, not the one passed in, and the full requested list.
        List<String> deniedList = getDeniedPermissions(context, permissons);
        if(deniedList.isEmpty()){
            callbackSucceed();
        }else {
            callbackFailed();
            Vklogger.e("权限被拒绝后的二次提醒框");
        }
    }

    public void onStart() {
        Vklogger.e("权限 onStart");
        // permisson must be called before onStart, because the requested array is iterated here.
        List<String> deniedList = getDeniedPermissions(context, permissons);
        if (deniedList.size() <= 0) {
            callbackSucceed();
        } else {
            // With shouldRationable, any denied permission that has a rationale fails at once
            // without asking, for example CAMERA denied once before; when none has one, the system
            // is asked only if no proxied request has run yet, otherwise it fails.
            if (shouldRationable) {
                List<String> permissionRationables =
                        getRationalePermissions(context, deniedList.toArray(new String[deniedList.size()]));
                if (permissionRationables.size() > 0) {
                    callbackFailed();
                }else {
                    if (!isProxyed) {
                        VkPermissionAct.requestPermission(context, permissons, this);
                    }else {
                        callbackFailed();
                    }
                }
            } else {
                // Without shouldRationable the system is asked every time, even after an earlier
                // proxied request.
                VkPermissionAct.requestPermission(context, permissons, this);
            }
        }
    }

    private void callbackSucceed() {
        if (mGranted != null) {
            // The granted callback receives every requested permission as a fixed-size list view
            // of the array.
            List<String> permissions = Arrays.asList(permissons);
            mGranted.onAction(permissions);
        }
    }

    private void callbackFailed() {
        if (mDenied != null) {
            // The denied list is recomputed at callback time, so it reflects the grants at that
            // moment.
            mDenied.onAction(getDeniedPermissions(context, permissons));
        } else {
            showPermissionDialog();
        }
    }

    private static List<String> getDeniedPermissions(Context cxt, String... permissions) {
        List<String> result = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!SysPermissionUtils.hasPermison(cxt, permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    private static List<String> getRationalePermissions(Activity activity, String... permissions) {
        // Keeps only the permissions for which the system still allows showing a rationale.
        List<String> deniedList = new ArrayList<>(1);
        for (String permisson : permissions) {
            if (SysPermissionUtils.shouldIndicatorPermissons(activity, permisson)) {
                deniedList.add(permisson);
            }
        }
        return deniedList;
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused, so its text and close behaviour are fixed at first
        // creation.
        if (dialog == null) {
            dialog = new PermissionDialog(context, SysPermissionUtils.getPermissonText(permissons), cancelFinish);
        }
        if (!dialog.isShowing())
            dialog.show();
    }

}
