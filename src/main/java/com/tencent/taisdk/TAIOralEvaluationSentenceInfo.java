/*
 * Carries the scores of one evaluated sentence, filled by Gson from the JSON keys named in each
 * @SerializedName.
 */
package com.tencent.taisdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 句子评测打分详情
 */
public class TAIOralEvaluationSentenceInfo {


    /*
     * 关键词命中位置
     */
    @SerializedName("KeyWordHits")
    public List<Double> keyWordHits;
    /*
     * 非关键词命中位置
     */
    @SerializedName("UnKeyWordHits")
    public List<Double> unKeyWordHits;
    /*
     * 综合建议分
     */
    @SerializedName("SuggestedScore")
    public double suggestedScore;

    /*
     * 句子平均发音准确度
     */
    @SerializedName("PronAccuracy")
    public double pronAccuracy;
    /*
     * 句子级别的流利度
     */
    @SerializedName("PronFluency")
    public double pronFluency;


    /*
     * 句子级别的完整度
     */
    @SerializedName("PronCompletion")
    public double pronCompletion;

    /*
     * 句子文本序号
     */
    @SerializedName("SentenceId")
    public int sentenceId;

    /**
     * Per-word details for this sentence, read from the Words array.
     */
    @SerializedName("Words")
    public List<TAIOralEvaluationWord> words;

    /**
     * Boxed so that it stays null when RefTextId is absent, whereas the primitive fields default
     * to 0.
     */
    @SerializedName("RefTextId")
    public Integer refTextId;

}
