/*
 * Collects a permission list and two callbacks, and request() then picks the path. If everything
 * is already granted it reports the grant at once; otherwise PermissionHelper asks the system, and
 * its result goes to notifyGranted or notifyDenied. The fluent methods and the setters write the
 * same public fields, so whichever is called last wins. permissions must be set before request(),
 * since both the check and the callbacks read it.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.zalrera.commonui.R;
import com.cyvonex.zalrera.commonui.permisson.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.permission2.PermissionHelper;

/**
 * 权限申请类; also in fluent form: with(activity).permissions(...).onGranted(...).request().
 */
public class PermissionRequest {

    public String[] permissions;

    /**
     * The activity both answers the permission checks and hosts the system prompt and the settings
     * dialog.
     */
    public final Activity activity;

    public Action<List<String>> grantedCallback;

    public Action<List<String>> deniedCallback;

    public PermissionRequest(final Activity uiContext) {
        this.activity = uiContext;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        setPermissions(permissions);
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        setGrantedCallback(granted);
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        setDeniedCallback(denied);
        return this;
    }

    /**
     * 被拒绝的权限
     *
     * @param requestPermissions 一定要传
     */
    public static List<String> getDeniedPermissions(Context context, String... requestPermissions) {
        // Checks one permission at a time so that each missing one is listed; e.g. with the camera
        // granted and audio not, the result is just the audio permission.
        List<String> deniedPermissions = new ArrayList<>(1);
        for (String permission : requestPermissions) {
            if (!PermissionChecker.hasPermissions(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 权限被拒的回调
     */
    public final void notifyDenied() {
        // With no denied callback nothing runs, and the permission state is not even queried.
        if (deniedCallback == null) {
            return;
        }
        // Re-queries the system at callback time, so the list reflects the state after the
        // request.
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        deniedCallback.onAction(deniedPermissions);
    }

    /**
     * 权限被允许的回调
     */
    public final void notifyGranted() {
        if (grantedCallback == null) {
            return;
        }
        // Reports the full requested list, not only the ones just granted.
        List<String> grantPermissions = Arrays.asList(permissions);
        grantedCallback.onAction(grantPermissions);
    }

    /**
     * 设置权限点
     */
    public PermissionRequest setPermissions(String... permissions) {
        // The array is kept as given, not copied, so later changes to the caller's array show up
        // in the check and in the callbacks.
        this.permissions = permissions;
        return this;
    }

    /**
     * 权限被取消的回调
     */
    public PermissionRequest setDeniedCallback(Action<List<String>> deniedCallback) {
        this.deniedCallback = deniedCallback;
        return this;
    }

    /**
     * 权限被允许的回调
     */
    public PermissionRequest setGrantedCallback(Action<List<String>> grantedCallback) {
        this.grantedCallback = grantedCallback;
        return this;
    }

    /**
     * 权限请求的入口
     */
    public void request() {
        //是否存在未被授予的权限
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);

        // When nothing is missing, no system prompt is shown and grant is reported at once.
        if (!(deniedPermissions.size() > 0)) {
            notifyGranted();
        } else {
            //请求权限
            PermissionHelper.requestPermissions(activity, permissions, new OnRequestPermissionResult() {
                @Override
                public void onPermissionRequestSuccess() {
                    notifyGranted();
                }

                @Override
                public void onPermissionRequestDenied() {
                    notifyDenied();
                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    // The denied callback runs before the settings dialog, and the dialog is
                    // skipped when the activity is gone or finishing.
                    notifyDenied();
                    if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // The dialog text comes from the common UI string resource, so it reads the
                    // same whatever permissions were asked for.
                    PermissionHelper.showSettingsDialog(activity, activity.getResources().getString(R.string.common_ui_dialog_denied_content));
                }
            });
        }
    }
}
