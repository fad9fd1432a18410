// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.base.result): result of a liveness check with the server's answer.
package com.baidu.wallet.livenessdetect.base.result;

import org.json.JSONObject;

public class LivenessRecogResult extends SapiBiometricResult {
    public JSONObject originJSONObject;
}
