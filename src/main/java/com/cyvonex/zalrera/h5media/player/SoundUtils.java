/*
 * Plays short sound effects through a SoundPool that allows one active stream. loadSound loads a
 * raw resource and plays it as soon as loading finishes. release frees the pool, and the object
 * cannot be used after that.
 */
package com.cyvonex.zalrera.h5media.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundUtils {

    public final Context context;
    public final SoundPool soundPool;

    public SoundUtils(Context context) {
        // The application context is kept, so this object does not hold an Activity.
        this.context = context.getApplicationContext();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build();
    }

    public void loadSound(int res) {
        final int soundID = soundPool.load(context, res, 1);
        // Setting the listener replaces any earlier one. It plays the soundID captured by this
        // call, without checking sampleId or status.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> playLoaded(soundID, soundPool, sampleId, status));
    }

    public static void playLoaded(int soundID, SoundPool soundPool, int sampleId, int status) {
        // Full volume on both channels, priority 1, no loop, normal rate.
        soundPool.play(soundID, 1, 1, 1, 0, 1);
    }

    public void release() {
        soundPool.release();
    }
}
