package com.tencent.taisdk;

/**
 * Stand-in for the TAI SDK (not served by any registry): one word's scores.
 */
public class TAIOralEvaluationWord {
    public String word;
    public long beginTime;
    public long endTime;
    public double pronAccuracy;
    public double pronFluency;
    public int matchTag;
}
