/*
 * Reports the music stream volume as a fraction of its maximum with two decimals, so 7 of 15 gives
 * 0.47; without an audio service it returns 0.
 */
package app.web;

import android.content.Context;
import android.media.AudioManager;

import java.text.DecimalFormat;

/**
 * 获取音量情况
 */
public class VolumeUtil {

    public static String getMusicVolumeRatio(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return "0";
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        DecimalFormat df = new DecimalFormat("0.00");
        // DecimalFormat rounds half-even by default when it trims the fraction to two places.
        return df.format((float) currentVolume / maxVolume);
    }

}
