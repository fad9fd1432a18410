// Stand-in for the UnionPay SDK (com.unionpay). No UnionPay payment can be made here: startPay answers the activity
// at once (request code 10) with pay_result "fail", so the order stays unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    private static final int REQUEST_CODE = 10;

    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, result);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        });
        return PLUGIN_VALID;
    }
}
