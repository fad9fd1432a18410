// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.ui): the result page of a phone top-up (not shown here).
package com.baidu.wallet.paysdk.ui;

import android.content.Context;

import com.baidu.wallet.api.ResultPageStateListener;

public class WalletMobileResultActivity {
    public static void gotoBusniessResultPage(Context context, boolean isCharge, String orderNo, String payDesc,
            boolean paying, ResultPageStateListener listener) {
    }
}
