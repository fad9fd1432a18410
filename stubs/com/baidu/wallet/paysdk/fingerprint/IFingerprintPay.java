// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.fingerprint): a fingerprint payment method (open, close,
// verify) and the answer it gives.
package com.baidu.wallet.paysdk.fingerprint;

import android.app.Activity;

public interface IFingerprintPay {
    enum Action {
        OPEN, CLOSE, VERIFY
    }

    interface FingerprintCallback {
        /** result: 0 success, 1 password check failed, 2 failed / not supported. */
        void onAuthorizeResult(Action action, int result, String message);
    }

    void open(Activity context, FingerprintCallback callback);

    void close(Activity context, FingerprintCallback callback);

    void verify(Activity context, FingerprintCallback callback);

    void destory();
}
