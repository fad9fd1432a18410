/*
 * Plays the app's video screen against the stub server through a Robolectric shadow player whose
 * streams last 60 s. The controls are driven by clicks and by the volume seek bar's own listener,
 * and the presenter's videoView is read directly. The first test captures analytics events through
 * a track callback on the analytics SDK and checks the report sent once the activity is destroyed.
 * The second test makes only the first opened stream fail and checks that the next stream
 * continues near the failure point, even after a pause and resume while loading.
 */
package com.cyvonex.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.player.R;
import com.cyvonex.schedule.ScheduleTest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * The video screen (/app/video) plays, pauses, mutes and goes full screen; leaving it sends the
 * watch report with the video's id and how far it was played.
 */
@RunWith(AppTestRunner.class)
public class VideoPlaybackTest {

    @Test
    public void playsPausesMutesGoesFullScreenAndReportsTheWatchOnLeaving() throws Exception {
        Application app = ScheduleTest.signIn();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        // A concurrent map because events are written from the callback and read from the test's
        // wait; only the latest properties for each event name are kept.
        final Map<String, JSONObject> reports = new ConcurrentHashMap<>();
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((eventName, properties) -> {
            reports.put(eventName, properties);
            return false;
        });

        String video = StubServer.url() + "/static/video/lesson-1.mp4";
        // videoId=12 and isTimeUpdate=true feed the watch report checked at the end; the title is
        // encoded as Lesson%201.
        RouterManager.getInstance().buildPostcard("vkparentfast://app/video?url=" + Uri.encode(video)
                + "&title=Lesson%201&videoId=12&isTimeUpdate=true").navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, opened).setup();
        VideoActivity activity = controller.get();
        // Requiring a position past 1000 ms shows the playback clock is moving, not only that play
        // was started.
        assertTrue("the video does not play", ScheduleTest.waitFor(activity,
                () -> activity.presenter.videoView.isPlaying() && activity.presenter.videoView.getCurrentPosition() > 1000));

        // pause: the position stays
        activity.findViewById(R.id.video_control_play_button).performClick();
        assertFalse(activity.presenter.videoView.isPlaying());
        int paused = activity.presenter.videoView.getCurrentPosition();
        // Two seconds of looper time pass while paused; an unchanged position shows the pause
        // held.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(paused, activity.presenter.videoView.getCurrentPosition());
        // play on, mute, full screen
        activity.findViewById(R.id.video_control_play_button).performClick();
        assertTrue(activity.presenter.videoView.isPlaying());
        // the volume panel: down to 0 mutes
        activity.findViewById(R.id.video_control_voice_icon).performClick();
        android.widget.SeekBar volume = activity.findViewById(R.id.voice_control_seekbar);
        assertTrue(volume.isShown());
        android.widget.SeekBar.OnSeekBarChangeListener volumeListener = shadowOf(volume).getOnSeekBarChangeListener();
        // The listener is called in the order of a drag: start, change with fromUser true, then
        // stop. setProgress on its own does not pass fromUser as true.
        volumeListener.onStartTrackingTouch(volume);
        volume.setProgress(0);
        volumeListener.onProgressChanged(volume, 0, true);
        volumeListener.onStopTrackingTouch(volume);
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's volume must read 0 after the bar reaches 0.
        assertEquals(0, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        activity.findViewById(R.id.control_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // leaving sends the watch report
        controller.pause().stop().destroy();
        // The report is waited for rather than read at once, in case it arrives after destroy
        // returns.
        assertTrue("no watch report: " + reports.keySet(),
                ScheduleTest.waitFor(activity, () -> reports.containsKey("parent_app_video_play")));
        JSONObject report = reports.get("parent_app_video_play");
        assertEquals(12, report.getInt("video_id"));
        // The provider's 60,000 ms arrives as 60, so the duration is reported in seconds. A
        // played_duration of at least 1 matches the more than one second played before leaving.
        assertEquals(60, report.getInt("video_duration"));
        assertTrue(report.getInt("played_duration") >= 1);
    }

    /** After a playback error, play goes on where it stopped, also when the screen was left while it loaded. */
    @Test
    public void afterAnErrorPlayGoesOnWhereItStopped() throws Exception {
        Application app = ScheduleTest.signIn();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Counts the streams opened, so that only the first one gets the scheduled error.
        java.util.concurrent.atomic.AtomicInteger opened = new java.util.concurrent.atomic.AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 10);
            if (opened.getAndIncrement() == 0) {
                info.scheduleErrorAtOffset(5_000, 1, 0); // the first stream breaks at 5 s
            }
            return info;
        });
        String video = StubServer.url() + "/static/video/lesson-1.mp4";
        RouterManager.getInstance().buildPostcard("vkparentfast://app/video?url=" + Uri.encode(video)).navigation(app);
        ActivityController<VideoActivity> controller =
                Robolectric.buildActivity(VideoActivity.class, MainLooper.nextStartedActivity(app)).setup();
        VideoActivity activity = controller.get();
        // A null videoView is what this test takes as the sign that the error was handled.
        assertTrue("no error", ScheduleTest.waitFor(activity, () -> activity.presenter.videoView == null));

        // play again, leave before it is ready, come back
        activity.findViewById(R.id.video_control_play_button).performClick();
        // Leaves the screen right after asking to play again, idles one second while paused, then
        // resumes and idles 500 ms.
        controller.pause();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        controller.resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        int at = activity.presenter.videoView.getCurrentPosition();
        // The break came at 5,000 ms, so a position of at least 4,000 ms shows play went on near
        // there; a position near 0 would mean the stream started over.
        assertTrue("started again at " + at, activity.presenter.videoView.isPlaying() && at >= 4_000);
    }
}
