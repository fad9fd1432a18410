/*
 * A single callback receiving an integer sign-up result code and a string.
 */
package com.cyvonex.app.account.iinterface;

/** Told the result of a sign-up: result code and message (or the phone number used). */
public interface SignUpResultListener {
    void onResult(int result, String message);
}
