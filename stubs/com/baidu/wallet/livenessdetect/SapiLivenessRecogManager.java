// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect): hands the caller's liveness request and callback to the liveness screen.
package com.baidu.wallet.livenessdetect;

import com.baidu.wallet.livenessdetect.base.LivenessRecogDTO;
import com.baidu.wallet.livenessdetect.base.callback.LivenessRecogCallback;

public class SapiLivenessRecogManager {
    private static final SapiLivenessRecogManager INSTANCE = new SapiLivenessRecogManager();
    private LivenessRecogCallback callback;
    private LivenessRecogDTO dto;

    public static SapiLivenessRecogManager getInstance() {
        return INSTANCE;
    }

    public LivenessRecogCallback getLivenessRecogCallback() {
        return callback;
    }

    public LivenessRecogDTO getLivenessRecogDTO() {
        return dto;
    }
}
