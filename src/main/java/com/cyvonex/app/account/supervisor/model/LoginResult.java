/*
 * Outcome of a login page; a new instance has succeed false and no source, which LoginHelper uses
 * as the failed result when it gets null.
 */
package com.cyvonex.app.account.supervisor.model;

public class LoginResult {
    private LoginSource loginSource;
    private boolean succeed;

    public LoginSource getLoginSource() {
        return loginSource;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setLoginSource(LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
