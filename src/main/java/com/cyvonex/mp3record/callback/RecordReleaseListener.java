/*
 * One-method callback interface; implementers get onRecordReleased with no arguments.
 */
package com.cyvonex.mp3record.callback;

public interface RecordReleaseListener {
    void onRecordReleased();
}
