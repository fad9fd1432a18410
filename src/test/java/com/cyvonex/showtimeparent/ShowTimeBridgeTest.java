/*
 * Drives the showtime recording flows end to end under the app's test runner. A bridge URL given
 * to a web page opens a recorder, and each following screen is built by hand from the intent the
 * previous one started. At the end the test checks the JavaScript answer on the web view and what
 * the stub server stored. signIn runs before every test and sets up the account, permissions,
 * mounted storage, network headers and a simulated microphone; the follow-along test swaps in a
 * louder microphone. Background work is awaited with waitFor, which polls while idling the main
 * looper, and with waitForResult, which scans the screens an activity started for a result.
 */
package com.cyvonex.showtimeparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.web.act.CommonWebActivity;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.showtimeparent.activity.RecordedActivity;
import com.cyvonex.showtimeparent.activity.SelectCoverActivity;
import com.cyvonex.showtimeparent.activity.VideoPlayerActivity;
import com.cyvonex.showtimeparent.activity.UstOpenPlayerActivity;
import com.cyvonex.showtimeparent.activity.UstRecordActivity;
import com.cyvonex.showtimeparent.activity.UstSelectCoverActivity;
import com.cyvonex.showtimeparent.activity.UstVideoPlayerActivity;
import com.cyvonex.showtimeparent.utils.FileUtils;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.factory.VideoDownloader;
import app.util3.ClickThrottle;
import org.robolectric.annotation.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * A web page's showtime/video call opens the recorder with the page's activity and length;
 * a take records the microphone, its preview opens, a cover is picked from its frames, the take and
 * its cover are uploaded (token, the bucket, the confirmation) and the page gets their addresses;
 * showtime/ustvideo: the same for follow-along takes.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = com.cyvonex.app.host.ShadowVideoPlayback.class)
public class ShowTimeBridgeTest {
    /**
     * Set in signIn before each test and used as the context for permissions, preferences and
     * started intents.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        ClickThrottle.lastClickTime = 0; // a tap in an earlier test is no fast repeat of this one's
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        // The account holds two children with 1001 as current, and the student id stored next
        // matches it; 1001 is the folder the uploaded addresses are expected to sit under.
        account.setBabys(Arrays.asList(new BabyInfo("1001"), new BabyInfo("1002")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        // The request header carries the same token the account was created with.
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        // Uploads recorded by earlier tests are forgotten, so the single-upload check counts only
        // this test's take.
        StubServer.forget("uploadedTakes");
        // The flows use the camera, microphone and storage, so these permissions are granted
        // before any screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage reports as mounted because the takes are kept as files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the microphone hears a quiet tone, 16 kHz in real time
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Reads made while the record is not recording return no bytes.
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                try {
                    // Sleeping size*1000/32000 ms paces the data at 32000 bytes per second, 16 kHz
                    // of two-byte samples; a 3200-byte read, for example, takes 100 ms.
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    // An interrupted read returns no bytes instead of throwing, so the reading
                    // thread can stop.
                    return 0;
                }
                for (int i = offset; i < offset + size; i++) {
                    // The bytes run in groups of four by index modulo 8, four of 8 then four of
                    // -8, a small repeating wave.
                    data[i] = (byte) (i % 8 < 4 ? 8 : -8);
                }
                return size;
            }
        });
    }

    @Test
    public void pageRecordsATakeAndGetsItsUploadedAddresses() throws Exception {
        // The browser route needs an activity to navigate from; the page it opens is then built
        // from the intent that navigation started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", StubServer.url() + "/h5/schedule").withString("title", "Show")
                .navigation(caller);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                MainLooper.nextStartedActivity(app)).setup().get();
        HyperWebView web = page.getHyperView();
        // The bridge URL reaches the page's WebViewClient as if the page had navigated to it: the
        // query gives the activity id and a maximum length in seconds, and the fragment names the
        // JavaScript callback that will get the answer.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://showtime/video?activityid=a-77&maxduration=10#cb_1");

        Intent started = MainLooper.nextStartedActivity(app);
        assertNotNull("the bridge opened nothing", started);
        assertEquals(RecordedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a-77", started.getStringExtra("activity_id"));
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class, started).setup().visible().get();
        // The maxduration of 10 seconds must appear as 10000 milliseconds in the recorder's static
        // field.
        assertEquals(10_000, RecordedActivity.maxDuration);

        // The capture button toggles: the first click starts a take and selects the button, and
        // the second click stops it and clears the selection.
        recorder.findViewById(R.id.mCapture).performClick();
        assertTrue("the take did not start", recorder.captureButton.isSelected());
        Thread.sleep(1500); // the take: real time of the microphone
        // Two seconds of main-looper time let the work posted during the take run before the stop
        // click.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        recorder.findViewById(R.id.mCapture).performClick();
        assertTrue("the take did not stop", !recorder.captureButton.isSelected());

        // the take is kept, then its preview opens (from the recorder's GL thread)
        assertTrue("the take was not kept", waitFor(() -> new File(recorder.savePath).length() > 44 + 16000));
        // The preview is started from another thread, so it is polled for, and other screens
        // started for a result are passed over.
        ShadowActivity.IntentForResult preview = waitForResult(recorder, VideoPlayerActivity.class);
        assertNotNull("the preview did not open", preview);
        // The preview must play the very file the recorder saved.
        assertEquals(recorder.savePath, preview.intent.getStringExtra("video_path"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, preview.intent).setup().get();
        player.findViewById(R.id.ll_pre_next).performClick();

        ShadowActivity.IntentForResult covering = waitForResult(player, SelectCoverActivity.class);
        assertNotNull("the cover page did not open", covering);
        SelectCoverActivity cover = Robolectric.buildActivity(SelectCoverActivity.class, covering.intent).setup().get();
        // Cover frames arrive asynchronously; once one is selected, six frames must be on offer.
        assertTrue("no cover frames", waitFor(() -> cover.selectedFrame != null));
        assertEquals(6, cover.mFrameAdapter.dataList.size());
        // Confirming the cover begins the uploads, which end in a JavaScript call on the original
        // web view.
        cover.findViewById(R.id.btn_upload).performClick();

        // String.valueOf turns a missing script into the text null, so the check stays false
        // instead of throwing before any answer arrives.
        assertTrue("no answer; server log:\n" + StubServer.log(), waitFor(() -> String.valueOf(
                shadowOf(web).getLastEvaluatedJavascript()).contains("cb_1")));
        // Backslashes are removed so escaped slashes in the answer's JSON match the plain address
        // checks below.
        String answer = shadowOf(web).getLastEvaluatedJavascript().replace("\\", "");
        // Both addresses must lie under the stub server's takes folder for student 1001, one a
        // video and one a cover image.
        assertTrue(answer + "; server log:\n" + StubServer.log(), answer.contains(StubServer.url() + "/ktv-works/takes/1001/")
                && answer.contains(".mp4") && answer.contains(".png"));
        // Counting from the reset in signIn, exactly one take must have been saved.
        assertEquals(1, StubServer.saved("uploadedTakes").size());
        assertTrue(cover.isFinishing());
    }

    /** Without a network the frame chooser says so and offers a retry, which loads the frames. */
    @Test
    public void frameChooserOffersARetryWithoutNetwork() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", StubServer.url() + "/h5/schedule").withString("title", "Show")
                .navigation(caller);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                MainLooper.nextStartedActivity(app)).setup().get();
        HyperWebView web = page.getHyperView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://showtime/video?activityid=a-77&maxduration=10#cb_1");
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class,
                MainLooper.nextStartedActivity(app)).setup().visible().get();
        View retry;
        // The server is down only while the frame dialog first loads, and it is restarted in
        // finally so a failed assertion cannot leave it stopped for later tests.
        StubServer.stop();
        try {
            // The filter button opens the frame dialog, whose frame request fails while the server
            // is down, so its no-network view shows.
            recorder.findViewById(R.id.btn_camera_filter).performClick();
            ShadowLooper.idleMainLooper();
            retry = recorder.frameDialog.getView().findViewById(R.id.rl_no_net);
            assertTrue("no retry offered", waitFor(() -> retry.getVisibility() == View.VISIBLE));
        } finally {
            StubServer.start();
        }
        // With the server back, a click on the no-network view must fill the frame list and hide
        // that view again.
        retry.performClick();
        RecyclerView frames = recorder.frameDialog.getView().findViewById(R.id.rv_fram);
        assertTrue("the retry loaded no frames", waitFor(() -> frames.getAdapter().getItemCount() > 0));
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** The follow-along call: opening clip, two sentences read and scored, the merged take uploaded, the page answered. */
    @Test
    public void pageFollowAlongTakesAreScoredAndUploaded() throws Exception {
        // the child reads aloud: a loud tone
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                try {
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = offset; i < offset + size; i++) {
                    // Even-indexed bytes are zero and odd ones are plus or minus 0x20, so as
                    // little-endian 16-bit samples the signal sits in the high byte, much louder
                    // than the tone in signIn.
                    data[i] = (byte) (i % 2 == 0 ? 0 : (i % 8 < 4 ? 0x20 : -0x20));
                }
                return size;
            }
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", StubServer.url() + "/h5/schedule").withString("title", "Show")
                .navigation(caller);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class,
                MainLooper.nextStartedActivity(app)).setup().get();
        HyperWebView web = page.getHyperView();
        // The ustvideo call carries only the activity id, and its answer goes to callback cb_2.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://showtime/ustvideo?activityid=a-77#cb_2");
        Intent started = MainLooper.nextStartedActivity(app);
        assertEquals(UstRecordActivity.class.getName(), started.getComponent().getClassName());
        UstRecordActivity recorder = Robolectric.buildActivity(UstRecordActivity.class, started).setup().visible().get();
        // The opening and ending clips must both have a local path before the take begins.
        assertTrue("the clips were not downloaded; server log:\n" + StubServer.log(), waitFor(() ->
                !FileUtils.getUstVideoPath(VideoDownloader.Companion.getBeginVideoFileName()).isEmpty()
                        && !FileUtils.getUstVideoPath(VideoDownloader.Companion.getEndVideoFileName()).isEmpty()));

        // The start button plays the opening clip in a screen of its own.
        recorder.findViewById(R.id.ivCamerGo).performClick();
        ShadowActivity.IntentForResult opening = waitForResult(recorder, UstOpenPlayerActivity.class);
        assertNotNull("the opening clip did not open", opening);
        UstOpenPlayerActivity opener = Robolectric.buildActivity(UstOpenPlayerActivity.class, opening.intent).setup().get();
        // Every poll also idles the main looper for one second, moving playback forward until the
        // player finishes itself.
        assertTrue(waitFor(() -> { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); return opener.isFinishing(); }));
        // The two activities were built separately, so the player's result is handed to the
        // recorder by hand, and the first sentence then appears.
        shadowOf(recorder).receiveResult(opening.intent, Activity.RESULT_OK, shadowOf(opener).getResultIntent());
        TextView prompt = recorder.findViewById(R.id.tvPrompt);
        TextView progress = recorder.findViewById(R.id.tvProgress);
        assertEquals("Hello, my name is Mia.", prompt.getText().toString());

        // Each of the two sentences is read, stopped and scored; progress must read 1/2 and then
        // 2/2 before the next button moves on.
        for (int take = 1; take <= 2; take++) {
            // The pauses keep successive taps apart so that none counts as a fast repeat of the
            // one before.
            Thread.sleep(600);
            recorder.findViewById(R.id.mCapture).performClick();
            for (int i = 0; i < 25; i++) { // the child reads for 2.5 s (the evaluator takes audio once it has started)
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            // Three more seconds of looper time run the work posted during the reading before the
            // stop click.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            recorder.findViewById(R.id.mCapture).performClick();
            String done = take + "/2";
            assertTrue("take " + take + " did not pass: " + progress.getText(),
                    waitFor(() -> done.equals(progress.getText().toString())));
            Thread.sleep(600);
            // After the first take the next button shows the second sentence; after the second it
            // leads on to the merged preview.
            recorder.findViewById(R.id.ivNext).performClick();
            if (take == 1) {
                assertEquals("I like the farm.", prompt.getText().toString());
            }
        }

        ShadowActivity.IntentForResult previewing = waitForResult(recorder, UstVideoPlayerActivity.class);
        assertNotNull("the merged preview did not open", previewing);
        UstVideoPlayerActivity preview = Robolectric.buildActivity(UstVideoPlayerActivity.class, previewing.intent).setup().get();
        preview.findViewById(R.id.playerNext).performClick();
        ShadowActivity.IntentForResult covering = waitForResult(preview, UstSelectCoverActivity.class);
        assertNotNull("the cover page did not open", covering);
        UstSelectCoverActivity cover = Robolectric.buildActivity(UstSelectCoverActivity.class, covering.intent).setup().get();
        RecyclerView frames = cover.findViewById(R.id.mRecyclerView);
        // The cover screen's adapter is set asynchronously, so it may still be null while the poll
        // runs.
        assertTrue("no cover frames", waitFor(() -> frames.getAdapter() != null && frames.getAdapter().getItemCount() == 6));
        cover.findViewById(R.id.mNext).performClick();

        assertTrue("no answer; server log:\n" + StubServer.log(), waitFor(() -> String.valueOf(
                shadowOf(web).getLastEvaluatedJavascript()).contains("cb_2")));
        String answer = shadowOf(web).getLastEvaluatedJavascript().replace("\\", "");
        // The loud tone must score 100 on both sentences, listed as audio_scores in the answer.
        assertTrue(answer, answer.contains(StubServer.url() + "/ktv-works/takes/1001/") && answer.contains("-video.mp4")
                && answer.contains("-cover.png") && answer.contains("\"audio_scores\":[100,100]"));
    }

    /** Home pressed on the idle recorder: back on it, a tap on the capture button starts a take. */
    @Test
    public void recorderLeftIdleStillRecords() {
        // The recorder is opened directly, without the web page, carrying only the activity id.
        Intent open = new Intent(app, RecordedActivity.class).putExtra("activity_id", "a-77");
        ActivityController<RecordedActivity> screen = Robolectric.buildActivity(RecordedActivity.class, open).setup().visible();
        RecordedActivity recorder = screen.get();
        // userLeaving, pause and stop act as a press of Home; restart, start and resume bring the
        // screen back.
        screen.userLeaving().pause().stop().restart().start().resume();

        long t = SystemClock.uptimeMillis();
        // A real down and up touch 80 ms apart goes through the button's touch handling, unlike
        // performClick.
        recorder.captureButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        recorder.captureButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue("the tap started no take", recorder.captureButton.isSelected());
        screen.pause().stop().destroy();
    }

    @Test
    public void loadingShowsAgainAfterItWasDismissed() {
        Intent open = new Intent(app, RecordedActivity.class).putExtra("activity_id", "a-77");
        ActivityController<RecordedActivity> screen = Robolectric.buildActivity(RecordedActivity.class, open).setup().visible();
        RecordedActivity recorder = screen.get();
        // Loading is shown, dismissed and shown again, and isLoading must report the second
        // showing.
        recorder.showLoading("加载中...");
        recorder.dismissLoading();
        recorder.showLoading("加载中...");
        assertTrue("the second loading was not shown", recorder.isLoading());
        screen.pause().stop().destroy();
    }

    /** The next screen the activity opened for a result, of the given class (earlier ones passed over). */
    private static ShadowActivity.IntentForResult waitForResult(Activity from, Class<?> screen) {
        // The one-element array lets the lambda keep what it found, since locals captured by a
        // lambda must be effectively final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Once a match is found, later polls return at once, so the final check inside waitFor
            // takes no further started activity.
            if (found[0] != null) {
                return true;
            }
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // Started activities of other classes are taken and dropped here, so a later call
            // never sees them.
            while (next != null && !screen.getName().equals(next.intent.getComponent().getClassName())) {
                next = shadowOf(from).getNextStartedActivityForResult();
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    private static boolean waitFor(BooleanSupplier done) {
        // Up to 200 polls with 50 ms sleeps, about ten seconds of waiting, and the main looper is
        // idled between checks so posted work and results can arrive.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more so a result reached on the last pass still counts;
        // false means the wait ran out.
        return done.getAsBoolean();
    }
}
