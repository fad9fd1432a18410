/*
 * Proxy activity that performs the system permission request. requestPermission stores the
 * listener in a static field and starts this activity with the permission array; onCreate asks the
 * system, and when a result arrives the listener gets this activity and the activity finishes.
 * finish clears the static listener, so only one request is tracked at a time, and a new
 * requestPermission replaces any earlier listener.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.appengine.module_controller.utils.Vklogger;

/**
 * 代理发起系统权限请求的Activity，结果通过 RequestListener 回调
 */
public class VkPermissionAct  extends Activity {

    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    private static final  int VALUE_INPUT_PERMISSION = 1;

    /**
     * Static so the listener set by the caller reaches the new activity instance; it is cleared in
     * finish.
     */
    private static RequestListener sRequestListener;


    public static void requestPermission(Activity activity, String[] values, RequestListener listener){
        sRequestListener = listener;
        Intent intent = new Intent(activity, VkPermissionAct.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS, values);
        // NEW_TASK is set on the launch intent, which any context can start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        Vklogger.e("权限 new instance activity");
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot leave before the permission result arrives.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Clearing here drops the reference once the request ends; callbacks must run before
        // finish.
        sRequestListener = null;
        super.finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from another started activity also triggers the listener and closes this proxy.
        if(sRequestListener != null){
            Vklogger.e("权限回调onActivityResult" + this.hashCode());
            sRequestListener.onRequestCallback(this);
        }
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String[] strings = intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS);

        // The request code is fixed at 1 and is not checked when the result comes back.
        requestPermissions(strings, VALUE_INPUT_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is ignored; the listener checks the grants again itself.
        if(sRequestListener != null){
            Vklogger.e("权限回调onActivityResult" + this.hashCode());
            sRequestListener.onRequestCallback(this);
        }
        finish();
    }

    public interface RequestListener {
        void onRequestCallback(Activity activity);
    }
}
