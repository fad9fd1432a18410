// Stand-in for the Ping++ payment SDK (com.pingplusplus.android): createPayment opens the stand-in payment screen
// (PaymentActivity) for a result; no payment channel can be reached, so the answer is "fail" (unpaid) unless a test
// sets another one.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 5;
    private static final String CMB_WALLET_PACKAGE = "cmb.pb";
    private static volatile String standInResult = "fail";

    public static void createPayment(Activity activity, String data) {
        // named by string so that this class compiles without the stand-in screen
        Intent intent = new Intent().setClassName(activity, "com.pingplusplus.android.PaymentActivity");
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isCmbWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CMB_WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The pay_result the stand-in payment screen answers with ("fail" unless a test set another). */
    public static String getStandInResult() {
        return standInResult;
    }

    public static void setStandInResult(String result) {
        standInResult = result;
    }
}
