/*
 * Names the three channels a payment may use; the constants carry no data of their own.
 */
package com.cyvonex.app.pay.constants;

/**
 * 支付渠道（经Ping++支付）
 */
public enum PayChannel {
    WECHAT,
    ALIPAY,
    CMBWALLET
}
