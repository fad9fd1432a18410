/*
 * Callback receiving audio buffers while recording and the saved video path on stop.
 */
package com.cyvonex.record.interfac;

import java.nio.ByteBuffer;

public interface OnEndcoderCallBack {
    void onRecordAudioing(ByteBuffer buffer);
    void onRecordStop(String videoPath);
}
