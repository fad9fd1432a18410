/*
 * Runs a runtime permission request inside its own activity so the result can be reported through
 * a callback instead of through the caller's activity. requestPermission stores the listener in a
 * static field and starts this activity with the permission names as an extra. onCreate then
 * passes those names to the system request. When the system answers, the listener is called once
 * and the activity finishes, and finish clears the static listener. Because the listener is shared
 * static state, only one request can be pending at a time.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.appengine.warmup.utils.Vklogger;

public class VkPermissionAct extends Activity {
    // 用来标记请求权限的CODE
    private static final int VALUE_INPUT_PERMISSION = 1;

    // 传递的请求权限的KEY
    private static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    // 接收回调的接口对象
    private static RequestListener sRequestListener;


    // 启动请求权限的页面
    public static void requestPermission(Activity context, String[] permissons, RequestListener l) {
        // The listener is static so it survives the hop through the Intent; a second call made
        // before the first activity finishes replaces it.
        sRequestListener = l;
        Intent intent = new Intent(context, VkPermissionAct.class);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissons);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Vklogger.e("权限 new instance activity");


    }

    @Override
    public void finish() {
        // Clearing the listener here means any result that arrives after finishing finds null and
        // skips the listener.
        sRequestListener = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sRequestListener != null) {
            Vklogger.e("权限回调onActivityResult" + hashCode());
            sRequestListener.onRequestCallback(this);
        }
        finish();
    }

    /**
     * Requires API 23 because requestPermissions on Activity exists only from Android M.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取请求权限的参数
        String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        // 发起使用系统API请求权限的回调
        requestPermissions(permissions, VALUE_INPUT_PERMISSION);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave before the system dialog returns and the
        // listener fires.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant arrays are ignored here; the listener re-reads the current
        // permission state itself.
        if (sRequestListener != null) {
            Vklogger.e("权限回调onActivityResult" + hashCode());
            sRequestListener.onRequestCallback(this);
        }
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }


    public interface RequestListener {
        /**
         * 请求回调的函数
         *
         * @param activity 发起请求的页面
         */
        void onRequestCallback(Activity activity);
    }
}
