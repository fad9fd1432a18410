// Stand-in for the UnionPay SDK (com.unionpay): startPay opens the stand-in payment screen (UPPayActivity) for a
// result (request code 10); no UnionPay payment can be made, so the answer is "fail" (unpaid) unless a test sets
// another one.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    private static final int REQUEST_CODE = 10;
    private static volatile String standInResult = "fail";

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        // named by string so that this class compiles without the stand-in screen
        Intent intent = new Intent().setClassName(activity, "com.unionpay.UPPayActivity");
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return PLUGIN_VALID;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return PLUGIN_NOT_FOUND;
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
