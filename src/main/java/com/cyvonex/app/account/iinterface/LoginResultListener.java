/*
 * A single callback receiving an integer result code and a string.
 */
package com.cyvonex.app.account.iinterface;

/** Told the result of a login: result code and message (or the phone number used). */
public interface LoginResultListener {
    void onResult(int result, String message);
}
