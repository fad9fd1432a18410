/*
 * One-method callback interface; implementers get onRecordStopped with no arguments.
 */
package com.cyvonex.mp3record.callback;

public interface RecordStopListener {
    void onRecordStopped();
}
