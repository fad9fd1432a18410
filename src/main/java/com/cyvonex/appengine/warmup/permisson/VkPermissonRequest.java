/*
 * Checks a set of runtime permissions and reports granted or denied through Action callbacks,
 * falling back to a PermissionDialog when no denied handler is set. The caller chains permisson,
 * the flags and the handlers, then calls onStart. Missing permissions are requested through
 * VkPermissionAct with this object as its listener, and onRequestCallback re-checks them and
 * reports. isProxyed records that a system request has already run, so a later onStart with
 * shouldRationable set reports failure instead of asking again.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.appengine.warmup.utils.Vklogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VkPermissonRequest implements VkPermissionAct.RequestListener {
    private Activity context;
    private String[] permissons;
    private PermissionDialog dialog;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    /**
     * Only passed on to PermissionDialog, which decides its effect.
     */
    private boolean cancelFinish;
    private boolean shouldRationable;
    private boolean isProxyed;


    public VkPermissonRequest(Activity context) {
        this.context = context;
    }

    public VkPermissonRequest permisson(String... permisson) {
        permissons = permisson;
        return this;
    }

    public VkPermissonRequest cancelFinish(boolean cancelFinish) {
        this.cancelFinish = cancelFinish;
        return this;
    }

    public VkPermissonRequest onGranted(Action granted) {
        this.mGranted = granted;
        return this;
    }

    public VkPermissonRequest onDenied(Action denied) {
        this.mDenied = denied;
        return this;
    }

    public VkPermissonRequest shouldRationable(boolean iso) {
        shouldRationable = iso;
        return this;
    }

    @Override
    public void onRequestCallback(Activity activity) {
        // Set before reporting so a later onStart knows the system request has already been shown
        // once.
        isProxyed = true;

        // Uses the stored context, not the finishing activity passed in, and judges success by the
        // current grant state.
        List<String> deniedPermissions = getDeniedPermissions(context, permissons);
        if (deniedPermissions.isEmpty()) {
            callbackSucceed();
        } else {
            callbackFailed();
            Vklogger.e("权限被拒绝后的二次提醒框");
        }
    }


    public void onStart() {
        Vklogger.e("权限 onStart");
        //先进行权限校验
        List<String> deniedList = getDeniedPermissions(context, permissons);
        // Example: with {CAMERA, RECORD_AUDIO} and only CAMERA granted, deniedList is
        // [RECORD_AUDIO], so the request path is taken.
        if (deniedList.size() > 0) {
            //有被拒绝过的权限是否展示提示
            if (shouldRationable) {
                String[] datas = new String[deniedList.size()];
                deniedList.toArray(datas);
                // A permission for which the system says a rationale should be shown counts as
                // refused before; any such permission ends the flow with a failure instead of a
                // new request.
                List<String> perssionsForShows = getRationalePermissions(context, datas);
                if (perssionsForShows.size() > 0) {
                    //回调失败
                    callbackFailed();
                    return;
                }

                if (!isProxyed) {
                    //没回调过，就执行请求
                    VkPermissionAct.requestPermission(context, permissons, this);
                    return;
                }

                // Reached only after a request has already run and something is still missing.
                callbackFailed();
                return;

            }
            //不需要提示时直接去申请
            VkPermissionAct.requestPermission(context, permissons, this);
            return;
        }

        //通过权限校验
        callbackSucceed();
    }


    private void callbackSucceed() {
        if (mGranted != null) {
            // Reports the whole requested list, since success means every permission is held.
            List<String> granted = Arrays.asList(permissons);
            mGranted.onAction(granted);
        }
    }

    private void callbackFailed() {
        if (mDenied != null) {
            // Recomputes the denied list at call time, so the handler sees only the permissions
            // still missing.
            mDenied.onAction(getDeniedPermissions(context, permissons));
        } else {
            showPermissionDialog();
        }
    }


    private void showPermissionDialog() {
        // The dialog is built once per request object, so its text reflects the permissions set
        // when it was first shown.
        if (dialog == null) {
            String permissonText = SysPermissionUtils.getPermissonText(permissons);
            dialog = new PermissionDialog(context, permissonText,cancelFinish);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 找出需要提示权限描述列表的权限
     */
    private static List<String> getRationalePermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>(1);

        for (String permission : permissions) {
            if (SysPermissionUtils.shouldIndicatorPermissons(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 找出没有权限的权限列表
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        // Keeps input order; an empty input gives an empty list, which onStart treats as success.
        List<String> deniedPermissions = new ArrayList<>(1);

        for (String permission : permissions) {
            if (!SysPermissionUtils.hasPermison(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }


}
