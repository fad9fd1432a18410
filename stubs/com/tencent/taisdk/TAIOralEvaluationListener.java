// Stand-in for Tencent TAISDK oral evaluation (com.tencent.taisdk): told of evaluation results and errors.
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
    void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result);

    void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result);

    void onEvaluationError(TAIOralEvaluationData data, TAIError error);

    void onEndOfSpeech(boolean isSpeak);

    void onVolumeChanged(int volume);
}
