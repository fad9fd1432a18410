/*
 * Builds the audio player's notification from AudioPlayerManager's current song and playing state
 * each time getNotification runs. init must be called first, since every other method uses the
 * stored application context. The content tap and each action become broadcast PendingIntents
 * aimed at this app's package; only the tap carries the player's target url.
 */
package common.app.modules.audio.player.core.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.cyvonex.app.R;
import com.cyvonex.app.lib.audio.player.core.AudioPlayerManager;
import com.cyvonex.app.lib.audio.player.model.SongModel;

/**
 * The player's notification (channel "1"): the current song, previous / play-pause / next /
 * close buttons, and a tap that returns to the player's page. Each button sends the broadcast
 * that AudioNotificationClickEvent handles.
 */
public class NotificationHelper {
    public static final String ACTION_PREFIX = "com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_";
    public static final String ACTION_TARGET = "com.cyvonex.app.action.Audio_PLAYER_OPERATION_TARGET";
    public static final String CHANNEL_ID = "1";

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Notification getNotification() {
        AudioPlayerManager manager = AudioPlayerManager.getInstance(context);
        SongModel song = manager.getCurrentSong();
        // With no current song, the title and text are empty strings rather than null.
        String title = song == null ? "" : song.getCname();
        String text = song == null ? "" : song.getEname();
        // The playing flag sets the ongoing state and the play/pause icon and label, so the
        // notification must be rebuilt after playback starts or stops to stay current. While
        // paused it is not ongoing, so it can be swiped away.
        boolean playing = manager.isPlaying();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.m_audioplay_notification_small)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .setContentIntent(broadcast(ACTION_TARGET, 0, manager.getTargetUrl()))
                .addAction(R.drawable.m_audioplay_notification_pre, "上一首", broadcast(ACTION_PREFIX + "PRE", 1, null))
                .addAction(playing ? R.drawable.m_audioplay_notification_pause : R.drawable.m_audioplay_notification_play,
                        playing ? "暂停" : "播放", broadcast(ACTION_PREFIX + "PLAY_PAUSE", 2, null))
                .addAction(R.drawable.m_audioplay_notification_next, "下一首", broadcast(ACTION_PREFIX + "NEXT", 3, null))
                .addAction(R.drawable.m_audioplay_notification_close, "关闭", broadcast(ACTION_PREFIX + "CLOSE", 4, null));
        return builder.build();
    }

    private PendingIntent broadcast(String action, int requestCode, String targetUrl) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        // Only the content tap passes a url, so the button intents carry no extra.
        if (targetUrl != null) {
            intent.putExtra("targetUrl", targetUrl);
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists,
        // so the tap always carries the latest target url. FLAG_IMMUTABLE keeps the sender from
        // changing the intent.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
