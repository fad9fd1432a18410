// Stand-in for the Ping++ payment SDK (com.pingplusplus.android). No payment channel can be reached here, so a
// payment is never made: createPayment answers the activity at once with pay_result "invalid" (unpaid), as the
// SDK does when the channel can't be used.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 5;
    private static final String CMB_WALLET_PACKAGE = "cmb.pb";

    public static void createPayment(final Activity activity, String data) {
        final Intent result = new Intent();
        result.putExtra("pay_result", "invalid");
        result.putExtra("error_msg", "payment_channel_unavailable");
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result));
    }

    public static boolean isCmbWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CMB_WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
