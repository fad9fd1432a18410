/*
 * Runs a runtime permission request inside its own activity and reports back through a static
 * listener. start stores the listener, then launches this activity with the permission array under
 * INPUT_PERMISSIONS_KEY, and onCreate passes that array to requestPermissions. When the result
 * arrives, a permanent denial leaves the activity open behind a dialog whose button opens the
 * app's settings, and dismissing the dialog closes the activity. Any other outcome calls the
 * listener and closes at once. finish clears the listener, so it is reached only while an instance
 * is running.
 */
package com.cyvonex.zalrera.commonui.permisson;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.zalrera.commonui.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;

import app.permission2.PermissionHelper;

public class VkPermissionAct extends Activity {

    public static final String INPUT_PERMISSIONS_KEY = "KEY_INPUT_PERMISSIONS";

    /**
     * Only results carrying this code are handled; others leave the activity open.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Static so start can hand it over without an intent. A second start replaces the first
     * listener, and finish of any instance clears it.
     */
    public static RequestListener requestListener;

    public interface RequestListener {
        void onRequestCallback();
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    public static void start(Activity activity, String[] permissions, RequestListener listener) {
        requestListener = listener;
        Intent intent = new Intent(activity, VkPermissionAct.class);
        intent.putExtra(INPUT_PERMISSIONS_KEY, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when at least one result is not granted and every such permission reports
     * no rationale. The first denied permission that has a rationale ends the loop with false.
     * Null, empty and all-granted results also give false. Example: results [granted, denied] with
     * no rationale for the second give true.
     */
    public final boolean isPermanentlyDenied(String[] permissions, int[] grantResults) {
        boolean rationale = true;
        if (grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    rationale = shouldShowRequestPermissionRationale(permissions[i]);
                    if (rationale) {
                        break;
                    }
                }
            }
        }
        return !rationale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(INPUT_PERMISSIONS_KEY), REQUEST_CODE);
    }

    @Override
    public void finish() {
        requestListener = null;
        super.finish();
    }

    /**
     * Any result delivered here calls the listener and closes the activity, whatever the codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestListener != null) {
            requestListener.onRequestCallback();
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // The listener is called now, but the activity stays until the dialog is
                // dismissed.
                if (isPermanentlyDenied(permissions, grantResults)) {
                    showDeniedDialog();
                    if (requestListener != null) {
                        requestListener.onRequestCallback();
                    }
                } else {
                    if (requestListener != null) {
                        requestListener.onRequestCallback();
                    }
                    finish();
                }
                break;
        }
    }

    public final void showDeniedDialog() {
        final DialogConfig config = new DialogConfig();
        config.title = getResources().getString(R.string.common_ui_dialog_denied_tittle);
        config.message = getResources().getString(R.string.common_ui_dialog_denied_content);
        config.cancelText = getResources().getString(R.string.common_ui_dialog_denied_button);
        config.cancelListener = this::onCancelClick;
        CommonDialogUtils.showSimpleDialog(VkPermissionAct.this, config).setOnDismissListener(this::onDismissed);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        PermissionHelper.openAppDetailsSettings(this, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back means the user cannot leave this activity with it; it closes only through
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
