/*
 * Plays class 7103, whose recording is in a DBY room, through the same route and StubServer
 * sign-in as the VK playback test, with ShadowMediaPlayer reporting a 60 s length. The test waits
 * until the bar's max is 60000, the chat has lines and the button shows its playing label. It then
 * checks the window layout, that pausing stops progress, and that seeking forward and back brings
 * the chat count and slide page to the new time. Slide pages are checked through StubServer's log
 * of image requests. seek sets the progress and fires the bar's listener by reflection.
 */
package com.cyvonex.app.playback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonex.app.dbysdk.widget.PlaybackVideoView;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * A DBY room: class 7103's recording (the gateway names a DBY room) plays the teacher's and
 * the student's video beside the slides, with the strokes and the chat as far as the recording has
 * come; pause, and seeks forward and back bring slides and chat to the new time.
 */
@RunWith(AppTestRunner.class)
public class PlaybackDbyRoomTest {

    @Test
    public void aDbyRecordingPlaysInStepPausesAndSeeks() throws Exception {
        // the device plays any video as one of a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        Application app = ScheduleTest.signIn();
        RouterManager.getInstance().buildPostcard("vkparentfast://class/playback?onlineClassId=7103&studentId=1001").navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        // The activity is built from the started intent so the route's extras reach it. Unlike
        // open in the VK test, the target class is not asserted.
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, opened).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.playback_seekbar);
        ListView chat = activity.findViewById(R.id.playback_chat_list);
        TextView playPause = activity.findViewById(R.id.playback_play_pause);
        assertTrue("not playing; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> seekBar.getMax() == 60000 && chat.getCount() > 0 && "暂停".contentEquals(playPause.getText())));

        // the slides in the big window, the teacher's and the student's video beside them
        assertTrue(((FrameLayout) activity.findViewById(R.id.playback_main_window)).getChildAt(0) instanceof PPTLayout);
        assertTrue(((FrameLayout) activity.findViewById(R.id.playback_window_1)).getChildAt(0) instanceof PlaybackVideoView);
        assertTrue(((FrameLayout) activity.findViewById(R.id.playback_window_2)).getChildAt(0) instanceof PlaybackVideoView);
        assertEquals("Teacher Anna：Hello Mia! Today we read the letter P.", chat.getItemAtPosition(0));
        // The slide is not read from the view. A request for slide-1.jpg in the log shows that the
        // first page was loaded.
        assertTrue("page 1 not shown", ScheduleTest.waitFor(activity, () -> StubServer.log().toString().contains("/slides_pic/dby-phonics-14/slide-1.jpg")));

        // pause: the recording's clock stops
        playPause.performClick();
        assertEquals("播放", playPause.getText().toString());
        int paused = seekBar.getProgress();
        // idleFor advances the main looper's clock by 1.5 s. A progress gain under 1000 ms shows
        // the recording's clock did not follow it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue("still running: " + paused + " -> " + seekBar.getProgress(), seekBar.getProgress() - paused < 1000);

        // play, then seek to 30 s: page 2 of the slides, the chat sent until then
        playPause.performClick();
        // Seeking happens after resuming, so it is made on a playing recording.
        seek(seekBar, 30000);
        // At 30 s there are three chat lines, the third from Helper Kim, and the second slide's
        // image has been requested.
        assertTrue("the chat did not follow the seek: " + chat.getCount(), ScheduleTest.waitFor(activity, () -> chat.getCount() == 3));
        assertEquals("Helper Kim：Well done, Mia!", chat.getItemAtPosition(2));
        assertTrue("page 2 not shown", ScheduleTest.waitFor(activity, () -> StubServer.log().toString().contains("/slides_pic/dby-phonics-14/slide-2.jpg")));

        // back to 10 s: the chat as it was then
        seek(seekBar, 10000);
        // Going back to 10 s drops the list to two lines, so the chat is rebuilt for the new time
        // rather than only added to.
        assertTrue("the chat did not go back: " + chat.getCount(), ScheduleTest.waitFor(activity, () -> chat.getCount() == 2));
    }

    /**
     * setProgress comes first, so the position is already on the bar when onStopTrackingTouch
     * fires through the reflected listener.
     */
    private static void seek(SeekBar seekBar, int position) {
        // as the user drags the bar's thumb there and lets go
        seekBar.setProgress(position);
        try {
            java.lang.reflect.Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
            f.setAccessible(true);
            SeekBar.OnSeekBarChangeListener l = (SeekBar.OnSeekBarChangeListener) f.get(seekBar);
            l.onStartTrackingTouch(seekBar);
            l.onStopTrackingTouch(seekBar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
