package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Ping++ payment screen (not served by any registry): answers at once with the
 * stand-in result, "fail" (unpaid) unless a test set another one.
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = Pingpp.getStandInResult();
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        if (!"success".equals(result)) {
            data.putExtra("error_msg", "unpaid");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
