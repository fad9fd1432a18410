/*
 * Checks at creation that every permission in EvalConfig.recordPermissions is granted and helps
 * the user grant any that are missing. checkPermissions collects the denied ones and shows a
 * non-cancelable dialog; its positive button requests the whole permissions array under
 * requestCode, and its negative button finishes the activity. onRequestPermissionsResult reads the
 * first result only: a grant shows a toast, a denial the system will no longer prompt for leads to
 * a settings dialog, and any other denial finishes the activity. The settings dialog opens the app
 * details screen for a result, and onActivityResult then checks the first permission again.
 */
package com.cyvonex.iscp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.evaluation.EvalConfig;
import app.evaluation.EvalLogger;

import java.util.ArrayList;
import java.util.List;

public class IscpActivity extends AppCompatActivity {

    public static String TAG = IscpActivity.class.getName();
    //requestCode
    public final int requestCode = 100;
    //动态权限
    public String[] permissions = EvalConfig.recordPermissions;
    /**
     * Filled by checkPermissions with each entry of permissions that is not yet granted. It is
     * cleared at the start of every check, so repeated checks never pile up duplicates. Below API
     * 23 no runtime check runs and the list stays empty.
     */
    public List<String> deniedPermissions = new ArrayList<>();
    /**
     * Holds only the dialog built by showStorageDeniedDialog, so onActivityResult can close it
     * once the permission comes back granted; the dialog from showPermissionDeniedDialog is not
     * kept.
     */
    public AlertDialog permissionDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking here means a missing permission prompts the user as soon as the screen is
        // created.
        checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //判断是否是我们的RESULT_CODE_SETTING
        if (requestCode == this.requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //再次执行权限检查
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                //执行失败
                showStorageDeniedDialog();
            } else {
                // The null and isShowing guards cover a dialog that was never built or is already
                // closed.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示已拒绝存储权限对话框
     */
    public final void showStorageDeniedDialog() {
        // Non-cancelable, so the user must choose. The positive button opens the settings screen,
        // whose return lands in onActivityResult with requestCode; the negative button finishes
        // the activity.
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on the first permission's result, and an empty result array is skipped.
        if (requestCode == this.requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //再次检查是否再也不提示
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // A denial with no rationale to show means the system will not prompt again,
                    // so the settings screen is the only remaining route.
                    showStorageDeniedDialog();
                } else {
                    // A denial where a rationale could still be shown simply closes the activity.
                    finish();
                }
            } else {
                Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 打开应用设置页面
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI points the app details screen at this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Started for a result under the same requestCode, so onActivityResult rechecks the
        // permission when the user comes back.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 检查必要权限
     */
    public final void checkPermissions() {
        deniedPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EvalLogger.logDebug(TAG, "正在检查权限是否获取");
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }

        if (deniedPermissions.size() > 0) {
            //请求权限
            EvalLogger.logDebug(TAG, "有权限没有通过，需要申请");
            // One dialog covers any number of denied permissions.
            showPermissionDeniedDialog();
        } else {
            EvalLogger.logDebug(TAG, "权限都已经通过");
        }
    }

    public final void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限不足")
                .setMessage("您将无法正常使用该功能")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false).show();
    }

    public final void requestPermissions() {
        // Asks for the full permissions array, not only deniedPermissions; the answer arrives in
        // onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
