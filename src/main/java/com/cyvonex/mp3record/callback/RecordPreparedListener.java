/*
 * One-method callback interface; implementers get onRecordPrepared with no arguments.
 */
package com.cyvonex.mp3record.callback;

public interface RecordPreparedListener {
    void onRecordPrepared();
}
