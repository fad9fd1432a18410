// Stand-in for the Baidu wallet SDK (com.baidu.wallet.api): the wallet's H5 pages and real-name check. No wallet here: no page opens and the check answers failed.
package com.baidu.wallet.api;

import android.content.Context;
import android.util.Log;

import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

public class BaiduWalletDelegate {
    private static final BaiduWalletDelegate INSTANCE = new BaiduWalletDelegate();

    public static BaiduWalletDelegate getInstance() {
        return INSTANCE;
    }

    public void openH5Module(Context context, String url, boolean showShare) {
        Log.w("BaiduWalletDelegate", "wallet unavailable, not opened: " + url);
    }

    public void doRNAuth(Context context, Map<String, String> params, RNAuthCallBack callBack) {
        if (callBack != null) {
            callBack.onRNAuthResult(-1, "钱包不可用");
        }
    }
}
