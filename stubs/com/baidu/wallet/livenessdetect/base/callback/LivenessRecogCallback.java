// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.base.callback): answer of a liveness check to its caller.
package com.baidu.wallet.livenessdetect.base.callback;

import com.baidu.wallet.livenessdetect.base.result.SapiBiometricResult;

public interface LivenessRecogCallback {
    void onSuccess(SapiBiometricResult result);

    void onFailure(SapiBiometricResult result);
}
