/*
 * Holds the request code used when starting the payment activity.
 */
package com.cyvonex.app.uppay;

public final class Config {

    public static final int START_PAY_ACTIVITY_REQUEST_CODE = 10;
}
