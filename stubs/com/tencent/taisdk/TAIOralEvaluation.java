// Stand-in for Tencent TAISDK oral evaluation (com.tencent.taisdk): the evaluation engine. Tencent's evaluation
// service can't be reached from here, so each chunk sent is answered with onEvaluationError (service unavailable).
package com.tencent.taisdk;

public class TAIOralEvaluation {
    private TAIOralEvaluationListener listener;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void oralEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationData data) {
        TAIOralEvaluationListener l = listener;
        if (l == null) {
            return;
        }
        if (param == null || data == null || data.audio == null) {
            l.onEvaluationError(data, new TAIError(1, "invalid param"));
            return;
        }
        l.onEvaluationError(data, new TAIError(TAIError.ERROR_SERVICE_UNAVAILABLE, "oral evaluation service unavailable"));
    }
}
