/*
 * Names why a payment cannot go ahead, with UNKNOWN as the catch-all.
 */
package com.cyvonex.app.pay.constants;

/**
 * 支付无法进行的原因
 */
public enum PayInvalidType {
    NOT_INSTALL,
    NOT_SUPPORT,
    INVALID_DATA,
    UNKNOWN
}
