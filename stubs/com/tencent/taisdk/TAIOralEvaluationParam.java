// Stand-in for Tencent TAISDK oral evaluation (com.tencent.taisdk): the settings of an evaluation.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String sessionId;
    public String appId;
    public String soeAppId;
    public String secretId;
    public String secretKey;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int serverType;
    public int textMode;
    public double scoreCoeff;
    public String refText;
    public int timeout;
    public int serviceTimeoutTryTimes;
    public int serviceTimeoutWaitInterval;
}
