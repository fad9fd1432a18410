/*
 * Plain holder pairing a LoginSource with an account string; both start null, and the setters
 * accept any value, null included.
 */
package com.cyvonex.app.account.supervisor.model;

public class LoginInfo {
    private LoginSource loginSource;
    private String accountInfo;

    public String getAccountInfo() {
        return accountInfo;
    }

    public LoginSource getLoginSource() {
        return loginSource;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setLoginSource(LoginSource loginSource) {
        this.loginSource = loginSource;
    }
}
