/*
 * Three logout callbacks; the later two are told whether auth info is cleared.
 */
package com.cyvonex.app.account.iinterface;

/** Told the steps of a logout. */
public interface AccountStateChangeListener {
    void onPreLogout();

    void onLogoutBefore(boolean clearAuthInfo);

    void onLogoutAfter(boolean clearAuthInfo);
}
