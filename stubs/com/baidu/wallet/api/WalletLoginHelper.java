// Stand-in for the Baidu wallet SDK (com.baidu.wallet.api): wallet login. No wallet account here: never logged in, a login fails.
package com.baidu.wallet.api;

public class WalletLoginHelper {
    private static final WalletLoginHelper INSTANCE = new WalletLoginHelper();

    public static WalletLoginHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void login(ILoginBackListener listener) {
        if (listener != null) {
            listener.onFail(-1, "钱包不可用");
        }
    }

    public void handlerWalletError(int errorCode) {
    }
}
