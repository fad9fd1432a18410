/*
 * Tells whether a finished account flow was a login or a sign-up.
 */
package com.cyvonex.app.account.supervisor.model;

public enum  LoginSource {
    login,signup;
}
