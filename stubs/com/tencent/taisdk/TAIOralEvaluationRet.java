// Stand-in for Tencent TAISDK oral evaluation (com.tencent.taisdk): the evaluation result (the cloud API's Response, read by Gson).
package com.tencent.taisdk;

import com.google.gson.annotations.SerializedName;

public class TAIOralEvaluationRet {
    @SerializedName("SessionId")
    public String sessionId;
    @SerializedName("PronAccuracy")
    public double pronAccuracy;
    @SerializedName("PronFluency")
    public double pronFluency;
    @SerializedName("PronCompletion")
    public double pronCompletion;
    @SerializedName("SuggestedScore")
    public double suggestedScore;
    @SerializedName("AudioUrl")
    public String audioUrl;
    @SerializedName("Status")
    public String status;
    @SerializedName("RequestId")
    public String requestId;
}
