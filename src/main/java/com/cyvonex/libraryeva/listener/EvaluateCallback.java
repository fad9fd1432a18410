package com.cyvonex.libraryeva.listener;

import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;

/**
 * 评测过程回调
 */
public interface EvaluateCallback {

    void onRecordStart();

    void onRecordStop();

    void onVolume(float volume);

    void onResult(EvResult result);

    void onError(EvError error);
}
