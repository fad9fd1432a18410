/*
 * Holds the callback interface through which the engine reports volume, results, errors and
 * recording start and stop; @Keep keeps it through code shrinking.
 */
package com.cyvonex.iscp.engine.internal;

import androidx.annotation.Keep;

public class ISCPService {
    @Keep
    public interface EvaluateCallback {
        /**
         * 音量回调
         */
        void onVolume(float volume);

        /**
         * 成功回调
         */
        void onResult(String result, String recordFilePath, String mp3FilePath);

        void onError(int code, String msg);

        void onRecordStart();

        void onRecordStop();
    }
}
