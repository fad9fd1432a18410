package com.tencent.taisdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for Tencent's TAISDK (oral evaluation; no registry serves it): the evaluation result
 * as the service returns it.
 */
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

    @SerializedName("SentenceInfoSet")
    public List<TAIOralEvaluationSentenceInfo> sentenceInfoSet;
}
