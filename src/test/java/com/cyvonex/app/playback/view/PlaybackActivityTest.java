/*
 * Plays recordings through PlaybackActivity with the app signed in against StubServer and
 * ShadowMediaPlayer reporting every source as 60 s long. open routes a playback link through
 * RouterManager, checks that the started intent targets PlaybackActivity and builds the activity
 * from it. Waiting goes through ScheduleTest.waitFor, which takes the activity and a condition.
 * The first test covers play, pause, seek, the guide, the window swap, the advert and resuming.
 * The second works RecordDBControl directly, and the third follows the highlight share task
 * through StubServer's log. dialogButton and dialogText read the latest AlertDialog, and
 * controllerSeek fires the bar's listener as a finished drag.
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

import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.nav.RouterManager;
import app.share2.ShareManager;
import stubserver.StubServer;

/**
 * A 1v1 class's recording (vkparentfast://class/playback, path-replaced to
 * /classroom/1v1/playback) plays its VK room: teacher and student video beside the courseware, the
 * chat as far as the recording has come; pause, seek, swap windows; the position is resumed. The
 * first recording shows the window-switch guide once; leaving shows the class's advert until the user
 * asks for it no more.
 */
@RunWith(AppTestRunner.class)
public class PlaybackActivityTest {

    /**
     * The route only starts an activity. MainLooper.nextStartedActivity returns the intent it
     * started, and building the activity from that intent keeps the extras the route put in it.
     */
    private static ActivityController<PlaybackActivity> open(Application app, String query) throws Exception {
        RouterManager.getInstance().buildPostcard("vkparentfast://class/playback?" + query).navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        assertEquals(PlaybackActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PlaybackActivity.class, opened).setup();
    }

    private static FrameLayout window(PlaybackActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aRecordingPlaysInStepPausesSeeksSwapsAndResumes() throws Exception {
        // the device plays any video as one of a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        // ScheduleTest.signIn is shared with the other tests and returns the application that the
        // route is then opened on.
        Application app = ScheduleTest.signIn();
        ActivityController<PlaybackActivity> controller = open(app, "onlineClassId=7100&studentId=1001");
        PlaybackActivity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.playback_seekbar);
        ListView chat = activity.findViewById(R.id.playback_chat_list);
        // The failure message includes the latest dialog text and the whole server log. A max
        // above zero means the duration is known, and a non-empty list means chat lines have been
        // loaded.
        assertTrue("not playing; dialog: " + dialogText() + "; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> seekBar.getMax() > 0 && chat.getCount() > 0));

        // the courseware in the big window, the teacher's and the student's video beside it
        assertTrue(window(activity, R.id.playback_main_window).getChildAt(0) instanceof VKCourseView);
        // role is read as a field of VKVideoView. Before any swap, window 1 holds the teacher and
        // window 2 the student.
        assertEquals(Role.TEACHER, ((VKVideoView) window(activity, R.id.playback_window_1).getChildAt(0)).role);
        assertEquals(Role.STUDENT, ((VKVideoView) window(activity, R.id.playback_window_2).getChildAt(0)).role);
        assertEquals("Teacher Anna：Hello Mia! Today we learn the letter M.", chat.getItemAtPosition(0));

        // pause
        TextView playPause = activity.findViewById(R.id.playback_play_pause);
        playPause.performClick();
        // After one click the button shows the label it carries while paused.
        assertEquals("播放", playPause.getText().toString());

        // seek to 30 s: the chat holds what was sent until then
        seekBar.setProgress(30000);
        // A second click resumes playback, so the seek that follows is made on a playing
        // recording.
        activity.findViewById(R.id.playback_play_pause).performClick();
        // setProgress alone does not seek. controllerSeek fires the touch start and stop calls
        // that the bar's listener acts on.
        controllerSeek(seekBar);
        // At 30 s four chat lines have been sent.
        assertTrue("the chat did not follow the seek",
                ScheduleTest.waitFor(activity, () -> chat.getCount() == 4));

        // the guide's way to the teacher's video in the big window: next, then its 看老师
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.guide_01).getVisibility());
        // Next moves the guide to its second page and opens ChangeWindowLayout. Its changeView
        // puts the teacher's video in the main window, and btn_change_student then swaps the
        // student in.
        activity.findViewById(R.id.ll_next).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.guide_02).getVisibility());
        assertTrue(((ChangeWindowLayout) activity.findViewById(R.id.playback_change_window_layout)).isShowing());
        activity.findViewById(R.id.changeView).performClick();
        VKVideoView big = (VKVideoView) window(activity, R.id.playback_main_window).getChildAt(0);
        assertEquals(Role.TEACHER, big.role);
        activity.findViewById(R.id.btn_change_student).performClick();
        assertEquals(Role.STUDENT, ((VKVideoView) window(activity, R.id.playback_main_window).getChildAt(0)).role);

        // leaving shows the class's picture advert first; "no remind" and close leave
        assertTrue("no advert", ScheduleTest.waitFor(activity, () -> activity.findViewById(R.id.layout_image).getVisibility() == android.view.View.VISIBLE));
        // The first back does not finish the activity. It shows playback_ad, and the activity
        // stays open.
        activity.onBackPressed();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.playback_ad).getVisibility());
        assertTrue(!activity.isFinishing());
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_tip_image)).setChecked(true);
        // cb_tip_image is ticked before closing, so the close both finishes the activity and asks
        // not to see this advert again.
        activity.findViewById(R.id.iv_ad_cancel).performClick();
        assertTrue(activity.isFinishing());

        // leaving keeps the position; the next time starts there
        controller.pause().stop().destroy();
        RecordDBControl.RecordEntry kept = RecordDBControl.getInstance(app).findByOnlineClassId("7100");
        assertNotNull("no position kept", kept);
        // The kept position is at least the 30 s seek target, since playback went on after the
        // seek.
        assertTrue("kept " + kept.current, kept.current >= 30000);
        PlaybackActivity again = open(app, "onlineClassId=7100&studentId=1001").get();
        SeekBar seekAgain = again.findViewById(R.id.playback_seekbar);
        // A fresh open of the same class must start at the kept position, not at 0.
        assertTrue("not resumed", ScheduleTest.waitFor(again, () -> seekAgain.getProgress() >= 30000));
        // no guide the second time; the advert asked away stays away
        assertEquals(android.view.View.GONE, again.findViewById(R.id.guide_01).getVisibility());
        // split giving more than two parts means "issued/advertise" appears at least twice in the
        // log, so the second open has also asked for its advert.
        assertTrue(ScheduleTest.waitFor(again, () -> StubServer.log().toString().split("issued/advertise").length > 2));
        // A short real sleep followed by a waitFor on a constant true lets the advert answer be
        // handled before back is pressed.
        Thread.sleep(300);
        ScheduleTest.waitFor(again, () -> true);
        again.onBackPressed();
        // Finishing on the first back shows that the choice to hide the advert held.
        assertTrue("the advert came again", again.isFinishing());
    }

    /** Trimming one child's old positions keeps the other child's. */
    @Test
    public void trimmingOneChildsPositionsKeepsAnotherChilds() {
        // Works on RecordDBControl with no activity. Each row is a class id, a student id and an
        // offset added to now for the record's time.
        RecordDBControl records = RecordDBControl.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // For example, Leo's 8101 is saved at now+1000, and Mia's 8201 and 8202 at now+2000 and
        // now+3000.
        String[][] rows = {{"8101", "1002", "1000"}, {"8201", "1001", "2000"}, {"8202", "1001", "3000"}};
        for (String[] row : rows) {
            RecordDBControl.RecordEntry entry = new RecordDBControl.RecordEntry();
            entry.onlineClassId = row[0];
            entry.studentId = row[1];
            entry.current = 30000;
            entry.time = System.currentTimeMillis() + Long.parseLong(row[2]);
            records.saveRecord(entry);
        }
        // Trimming student 1001 to one record removes 8201, the older of Mia's two by time, and
        // keeps 8202. Student 1002's 8101 is left alone although it is older still.
        records.deleteOldRecords("1001", 1);
        assertEquals(null, records.findByOnlineClassId("8201"));
        assertNotNull(records.findByOnlineClassId("8202"));
        assertNotNull("Leo's position went with Mia's trim", records.findByOnlineClassId("8101"));
    }

    /**
     * The recording's highlights: the screenshot task is started and asked about until done,
     * and its key moments go to the share screens; cancelling a task stops it at the server.
     */
    @Test
    public void highlightsGoToTheShareScreensAndCancelStopsTheTask() throws Exception {
        Application app = ScheduleTest.signIn();
        // Here sign-in comes before the media provider is set, the reverse of the first test; both
        // are done before open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 10));
        PlaybackActivity activity = open(app, "onlineClassId=7100&studentId=1001").get();
        SeekBar seekBar = activity.findViewById(R.id.playback_seekbar);
        TextView share = activity.findViewById(R.id.playback_share);
        assertTrue("not playing; dialog: " + dialogText(), ScheduleTest.waitFor(activity, () -> seekBar.getMax() > 0));
        // The share control must be visible once the duration is known.
        assertEquals(android.view.View.VISIBLE, share.getVisibility());

        // started, then cancelled: the server hears the cancel of its task, and no one asks about it
        share.performClick();
        // The first click starts the screenshot task and shows a dialog. Its negative button
        // cancels the task, which must reach the server as a replay cancel for a session id
        // starting with share-.
        dialogButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("no cancel", ScheduleTest.waitFor(activity, () -> StubServer.log().toString().contains("/api/noncore/class/replay/cancel?sessionId=share-")));
        // 2.5 s of real time plus an idle gives any pending polling the chance to run. The log
        // must still hold no sharevps request for the cancelled task.
        Thread.sleep(2500);
        ScheduleTest.waitFor(activity, () -> true);
        assertTrue(!StubServer.log().toString().contains("/api/parent/class/sharevps/app"));

        // started again and left to finish: asked about, then the key moments to the share screens
        share.performClick();
        // Up to 100 rounds of idling and 100 ms sleeps. Each round drains the started activities
        // until an intent for ShareSelectorActivity appears, skipping any others.
        Intent selector = null;
        for (int i = 0; i < 100 && selector == null; i++) {
            ScheduleTest.waitFor(activity, () -> true);
            Thread.sleep(100);
            selector = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            while (selector != null && !selector.getComponent().getClassName().endsWith("ShareSelectorActivity")) {
                selector = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull("the share screens did not open; server log:\n" + StubServer.log(), selector);
        // The task was polled through sharevps before the selector opened.
        assertTrue(StubServer.log().toString().contains("/api/parent/class/sharevps/app?sessionId=share-"));
        // ShareManager keeps the share data in its shareData field, and two source links mean two
        // key moments.
        com.cyvonex.app.share.model.ShareDataBean data = ShareManager.getInstance().shareData;
        assertEquals(2, data.getSourcelinks().size());
        assertTrue(data.getThumbnail().endsWith("/static/img/banner1.png"));
        // The link points at the share page for the task's session and ends with the student id.
        assertTrue(data.getLink().contains("/static/playback/share.html?session=share-") && data.getLink().endsWith("studentId=1001"));
    }

    /**
     * Takes the latest dialog as an AlertDialog, so the cast fails if another kind of dialog was
     * shown last.
     */
    private static android.widget.Button dialogButton(int which) {
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getButton(which);
    }

    private static String dialogText() {
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns "none" when no dialog was shown, so failure messages can always include it.
        return d == null ? "none" : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
    }

    /**
     * Fires the listener held in SeekBar's private mOnSeekBarChangeListener, reached by
     * reflection, as one touch start and stop, with the progress already set by the caller. A
     * reflection failure becomes an AssertionError.
     */
    private static void controllerSeek(SeekBar seekBar) {
        // as the user lets go of the bar's thumb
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
