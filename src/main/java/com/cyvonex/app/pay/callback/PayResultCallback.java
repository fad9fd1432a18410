/*
 * Receives one of four payment outcomes, an invalid one carrying its PayInvalidType.
 */
package com.cyvonex.app.pay.callback;

import com.cyvonex.app.pay.constants.PayInvalidType;

public interface PayResultCallback {

    /*
      支付状态回调
     */
    void onCancel();

    void onSuccess();

    void onFailed();

    void onInvalid(PayInvalidType type);
}
