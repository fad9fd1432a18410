/*
 * Receiver for evaluation telemetry; core Constants' tracking helpers call doOnEvaluationLog with
 * a null param and a JSON event.
 */
package com.cyvonex.libraryeva.core;

import com.cyvonex.libraryeva.model.EvaluateParam;

import org.json.JSONObject;

public interface TrackListener {

    //评测过程日志
    public void doOnEvaluationLog(EvaluateParam param, JSONObject jsonObject);

    //上传ISCP成功且收到result
    public void doOnEvaluateSuccess(EvaluateParam param, String errorMsg);

    //上传ISCP失败
    public void doOnEvaluateError(EvaluateParam param, String errorMsg);


    //引擎创建失败
    public void doOnEnginCreateError(String errorMsg);

}
