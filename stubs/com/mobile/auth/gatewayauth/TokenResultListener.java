// Stand-in for the Aliyun phone-number auth (one-tap login) SDK, which no registry serves.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
