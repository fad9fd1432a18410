/*
 * Three no-argument callbacks for a login flow: clear the input, login succeeded, login failed.
 */
package com.cyvonex.app.user.iinterface;

public interface ILoginResultListener {

    void clearInput();

    void onLoginSuccess();

    void onLoginFail();
}
