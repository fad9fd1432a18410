// Stand-in for the Baidu wallet SDK (com.baidu.wallet.api): answer of a wallet login.
package com.baidu.wallet.api;

public interface ILoginBackListener {
    void onSuccess(int loginType, String loginDesc);

    void onFail(int code, String msg);
}
