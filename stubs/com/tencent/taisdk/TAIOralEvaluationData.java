// Stand-in for Tencent TAISDK oral evaluation (com.tencent.taisdk): one chunk of the audio to evaluate.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
