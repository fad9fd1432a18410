// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.datamodel): the wallet account (none here: no token).
package com.baidu.wallet.base.datamodel;

import android.content.Context;

public class AccountManager {
    private static AccountManager instance;

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public String getBfbToken() {
        return "";
    }

    public void logout() {
    }
}
