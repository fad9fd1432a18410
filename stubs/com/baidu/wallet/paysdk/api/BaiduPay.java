// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.api): pays and binds cards with the Baidu wallet. No wallet here: a payment answers not paid (2), no card is bound.
package com.baidu.wallet.paysdk.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.core.beans.BeanRequestCache;

import java.util.Map;

public class BaiduPay {
    private static final BaiduPay INSTANCE = new BaiduPay();

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    public void doPay(Context context, String payUrl, PayCallBack callBack, Map<String, String> params) {
        if (callBack != null) {
            callBack.onPayResult(2, "钱包不可用");
        }
    }

    public void bindCard(Context context, Object listener, BeanRequestCache.BindCategory category, int type,
            String orderNo, Object extra, Bundle options, Object resultListener, boolean showResult, String from) {
        Log.w("BaiduPay", "wallet unavailable: no card bound");
    }
}
