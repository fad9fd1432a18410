/*
 * Declares an evaluation engine: start takes the parameters and an upload callback and returns an
 * Rx Observable of EvMessage events, while stop, reset and getStatus control and report the
 * engine's state.
 */
package com.cyvonex.libraryeva.core.engin;

import com.cyvonex.libraryeva.listener.UploadCallback;
import com.cyvonex.libraryeva.model.EvMessage;
import com.cyvonex.libraryeva.model.EvaluateParam;

import rx.Observable;

public interface EvaluateEngin {

    /**
     * 开始评测
     */
    public Observable<EvMessage> start(EvaluateParam param, UploadCallback callback);

    /**
     * 停止语音评测，停止录音
     */
    public void stop();

    /**
     * 重置状态
     */
    public void reset();

    /**
     * 获取当前状态
     */
    public int getStatus();
}
