/*
 * Holds one process-wide flag in a static field; the private constructor prevents instances.
 */
package com.audiosetting;

/**
 * Audio settings of the room engine: isChangeAudio turns on the changed (resampled) audio path of
 * the speech service. Off unless the room sets it.
 */
public final class AEAudioSetting {

    private AEAudioSetting() {
    }

    public static boolean isChangeAudio = false;
}
