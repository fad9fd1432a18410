/*
 * One callback carrying the integer result code of the account check.
 */
package com.cyvonex.app.account.iinterface;

/** Told the result of checking and loading the stored account. */
public interface CheckAndGetAccountListener {
    void onResult(int result);
}
