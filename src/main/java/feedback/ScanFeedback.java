/*
 * Gives feedback after a scan: a short beep and/or a vibration, depending on ScanConfig and the
 * device ringer mode. The constructor calls refreshSettings, which sets both flags and builds a
 * prepared MediaPlayer from the raw beep resource when beeping is on and no player exists.
 * playFeedback starts the beep and vibrates. State is guarded by the instance lock, which the
 * completion listener also takes. A close() during playback only marks closePending, and the
 * listener releases the player when the beep ends, otherwise it rewinds it. Player errors either
 * finish the activity or drop and rebuild the player.
 */
package feedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.scan.ScanConfig;

import app.log.VipLog;

import java.io.Closeable;
import java.io.IOException;

public final class ScanFeedback implements MediaPlayer.OnErrorListener, Closeable {
    public static final String TAG = ScanFeedback.class.getSimpleName();
    public static final long VIBRATE_MILLIS = 200L;
    public static final float BEEP_VOLUME = 0.1f;
    public final Activity activity;
    public MediaPlayer player;
    public boolean vibrateEnabled;
    public boolean beepEnabled;
    /**
     * Set when close() arrives while the beep is playing. It is cleared only once the player is
     * actually released.
     */
    private boolean closePending;
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds the player after each beep so the next scan can play it again; a close() that
            // arrived while the beep was playing is completed here.
            synchronized (ScanFeedback.this) {
                if (closePending) {
                    close();
                } else {
                    mp.seekTo(0);
                }
            }
        }
    };

    public ScanFeedback(Activity activity) {
        this.activity = activity;
        this.player = null;
        refreshSettings();
    }

    /**
     * Beeps only when ScanConfig supports it and the ringer is in normal mode, so silent or
     * vibrate mode turns the beep off.
     */
    public static boolean isBeepEnabled(Context context) {
        boolean shouldPlayBeep = ScanConfig.getInstance().isBeepSupported();
        if (shouldPlayBeep) {
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                shouldPlayBeep = false;
            }
        }

        return shouldPlayBeep;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final MediaPlayer buildMediaPlayer(Context context) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try (final AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep)) {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            // Prepares synchronously so that playFeedback can call start at once.
            mediaPlayer.prepare();
        } catch (IOException eIOException) {
            VipLog.verboseMessage(TAG, eIOException.getMessage());
            mediaPlayer.release();

            return null;
        }

        return mediaPlayer;
    }

    public synchronized void playFeedback() {
        // The beep is skipped when building the player failed, but vibration still runs when
        // enabled.
        if (beepEnabled && null != player) {
            player.start();
        }

        if (vibrateEnabled) {
            final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    @Override
    public synchronized void close() {
        if (null == player) {
            return;
        }

        // Releasing now would cut the beep short, so release is left to the completion listener
        // via closePending.
        if (player.isPlaying()) {
            closePending = true;
            return;
        }

        player.release();
        player = null;
        closePending = false;
    }

    public synchronized void refreshSettings() {
        beepEnabled = isBeepEnabled(activity);
        vibrateEnabled = ScanConfig.getInstance().isVibrateSupported();

        // An existing player is reused. Binding the volume keys to the music stream lets them
        // adjust the same stream the beep plays on.
        if (beepEnabled && null == player) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = buildMediaPlayer(activity);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer player, int what, int extra) {
        // If the media server died, the activity is finished. Other errors drop the player, and
        // refreshSettings rebuilds it if beeping is still enabled.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            activity.finish();
        } else {
            close();
            refreshSettings();
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
