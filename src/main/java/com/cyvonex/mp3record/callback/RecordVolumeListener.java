/*
 * One-method callback interface that delivers a recording volume as an int.
 */
package com.cyvonex.mp3record.callback;

public interface RecordVolumeListener {
    void onRecordVolume(int volume);
}
