/*
 * Tests the FM player manager and its notification service together. ShadowMediaPlayer gives both
 * song URLs a duration and a preparation delay. setUp puts two songs, parsed from JSON, into the
 * manager. The test plays the first song, feeds the service intent the player asked for into a
 * built AudioService, and checks the foreground notification. Broadcasts carrying the
 * notification's actions then pause and skip, which shows that the service's receiver reaches the
 * player. Closing empties the list and leaves a close intent as the last service request.
 */
package com.cyvonex.app.lib.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.cyvonex.app.lib.audio.player.core.AudioPlayerManager;
import com.cyvonex.app.lib.audio.player.core.AudioService;
import com.cyvonex.app.lib.audio.player.enums.SyncAudioStatus;
import com.cyvonex.app.lib.audio.player.model.SongModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

/**
 * The FM player plays, pauses and stops a page's play list; AudioService shows the player
 * notification while it plays and its buttons (broadcasts) reach the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerTest {
    private static final String URL_1 = "http://127.0.0.1/story1.mp3";
    private static final String URL_2 = "http://127.0.0.1/story2.mp3";

    private Application app;
    private AudioPlayerManager player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The two sources get 60 000 ms and 30 000 ms with a 10 ms preparation delay, so the
        // shadow player knows them and prepares after 10 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_1), new ShadowMediaPlayer.MediaInfo(60000, 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_2), new ShadowMediaPlayer.MediaInfo(30000, 10));
        player = AudioPlayerManager.getInstance(app);
        List<SongModel> songs = Arrays.asList(
                new Gson().fromJson("{\"id\":1,\"cname\":\"小猪佩奇\",\"ename\":\"Peppa\",\"url\":\"" + URL_1 + "\"}", SongModel.class),
                new Gson().fromJson("{\"id\":2,\"cname\":\"汪汪队\",\"ename\":\"Paw\",\"url\":\"" + URL_2 + "\"}", SongModel.class));
        player.setTargetUrl("/app/home");
        player.setSongs(songs);
    }

    /**
     * Each call takes the next started-service intent off Robolectric's queue and returns null
     * once none are left.
     */
    private Intent nextServiceIntent() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void playPauseAndStopThroughPlayerAndNotification() throws Exception {
        player.play(0);
        // 100 ms of looper time covers the 10 ms preparation, so the player is actually playing at
        // the checks.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertEquals("小猪佩奇", player.getCurrentSong().getCname());
        assertEquals(SyncAudioStatus.PLAY.status, player.getSyncStatus().getInt("status"));
        Intent update = nextServiceIntent();
        assertNotNull(update);
        assertEquals(AudioService.NOTIFICATION_UPDATE, update.getAction());

        // The service shows the player notification in the foreground.
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class, update).create().startCommand(0, 1);
        // The shadow records the last notification passed to startForeground.
        ShadowService shadowService = Shadow.extract(controller.get());
        Notification notification = shadowService.getLastForegroundNotification();
        assertNotNull(notification);
        // The notification carries four action buttons.
        assertEquals(4, notification.actions.length);

        // The notification's play/pause button (handled by the service's receiver) pauses the player.
        app.sendBroadcast(new Intent("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PLAY_PAUSE").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        assertEquals(SyncAudioStatus.PAUSE.status, player.getSyncStatus().getInt("status"));

        // Next plays the second song.
        app.sendBroadcast(new Intent("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_NEXT").setPackage(app.getPackageName()));
        // Another 100 ms so the second song can finish its own 10 ms preparation.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(player.isPlaying());
        assertEquals("汪汪队", player.getCurrentSong().getCname());

        // Close stops playing and takes the notification away.
        player.close();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getSongCount());
        assertEquals(SyncAudioStatus.CLOSE.status, player.getSyncStatus().getInt("status"));
        Intent last = null;
        // Play, pause, next and close may each have queued an intent; the loop drains them all and
        // keeps only the last, which must be the close action.
        for (Intent i = nextServiceIntent(); i != null; i = nextServiceIntent()) {
            last = i;
        }
        assertEquals(AudioService.NOTIFICATION_CLOSE, last.getAction());
        controller.destroy();
    }
}
