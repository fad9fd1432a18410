// Stand-in for the Baidu wallet SDK (com.baidu.android.pay): answer of a wallet payment (0 paid, 1 paying, other: not paid).
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int resultCode, String desc);

    boolean isHideLoadingDialog();
}
