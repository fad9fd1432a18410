// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.controllers): the wallet's payment-password check. No wallet
// account here: the check always fails, so nothing is opened with a password.
package com.baidu.wallet.base.controllers;

import android.content.Context;

public class PasswordController {
    private static final PasswordController INSTANCE = new PasswordController();

    public interface IPwdListener {
        void onSucceed(String password);

        void onFail(int errCode, String errMsg);
    }

    public static PasswordController getPassWordInstance() {
        return INSTANCE;
    }

    public void checkPwd(Context context, String from, IPwdListener listener) {
        if (listener != null) {
            listener.onFail(-1, "钱包不可用");
        }
    }

    public void setPasswdByUser(Context context, IPwdListener listener, android.os.Bundle options) {
        if (listener != null) {
            listener.onFail(-1, "钱包不可用");
        }
    }

    public void clearBindCardCallback() {
    }

    public void clearCheckPwdListener() {
    }

    public static String getSeed() {
        return "";
    }

    public static String handlePwd(String password, String seed) {
        return password;
    }
}
