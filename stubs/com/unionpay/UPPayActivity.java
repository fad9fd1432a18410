package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay payment screen (not served by any registry): answers at once with
 * the stand-in result, "fail" (unpaid) unless a test set another one.
 */
public class UPPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.getStandInResult());
        setResult(RESULT_OK, data);
        finish();
    }
}
