// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.datamodel): the server's pay content (cards, user).
package com.baidu.wallet.paysdk.datamodel;

import android.content.Context;

import java.io.Serializable;

public class DirectPayContentResponse implements Serializable {
    public static class UserInfo implements Serializable {
        public String has_pwd;
    }

    public UserInfo user;

    public void storeResponse(Context context) {
    }

    public boolean checkResponseValidity() {
        return true;
    }
}
