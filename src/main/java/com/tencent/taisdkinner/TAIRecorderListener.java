/*
 * Callbacks a recorder uses to report volume, end of speech, errors and audio.
 */
package com.tencent.taisdkinner;

public interface TAIRecorderListener {

    void onVolumeChanged(int volume);

    void onEndOfSpeech(boolean success);

    void onRecorderError(int code, String msg);

    void onOutputAudio(AudioData audioData);

}
