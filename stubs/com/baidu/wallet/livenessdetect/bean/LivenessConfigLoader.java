// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.bean): the face-check settings (defaults here).
package com.baidu.wallet.livenessdetect.bean;

import android.content.Context;

import com.baidu.wallet.livenessdetect.base.GetFPResponse;

public class LivenessConfigLoader {
    private static final LivenessConfigLoader INSTANCE = new LivenessConfigLoader();

    public static LivenessConfigLoader getInstance() {
        return INSTANCE;
    }

    public GetFPResponse.LivenessConfig loadConfig(Context context) {
        return new GetFPResponse.LivenessConfig();
    }
}
