// Stand-in for the Baidu wallet SDK (com.baidu.wallet.rnauth): answer of the real-name check (0 passed).
package com.baidu.wallet.rnauth;

public interface RNAuthCallBack {
    void onRNAuthResult(int code, String msg);
}
