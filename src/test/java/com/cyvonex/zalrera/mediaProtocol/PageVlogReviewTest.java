/*
 * Runs the vlog review and speech evaluation bridges of the web page against the stub server,
 * using a fake microphone. openSchedule signs in, grants the recording permissions and installs an
 * audio source that feeds a loud tone at real-time pace, but only while recording. It then opens
 * the page through the router. The review test walks through choosing a role, recording, scoring
 * and the last line via the ViewPager2's views, then parses the page's final answer. waitFor and
 * waitForShown alternately advance the app's clock and sleep, because the video follows the looper
 * clock while recording and scoring take real time.
 */
package com.cyvonex.zalrera.mediaProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.AudioRecord;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.host.ShadowPageWebView;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.web.act.CommonWebActivity;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.h5media.adapter.VlogReviewPagerAdapter;
import com.cyvonex.zalrera.h5media.bean.SpeechDetailsBean;
import com.cyvonex.zalrera.h5media.bean.VLogReviewResponse;
import com.cyvonex.zalrera.h5media.view.DashTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import app.util3.PrefsHelper;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The page's scored vlog review (vlogReview/config on /app/browser): the round's roles, a role
 * taken, the video stops at the end of that role's line, the line recorded is scored by the speech
 * evaluation, the next line plays out and its button ends the review: the page gets
 * vlogReview/complete with the role and the line's score. The page's speech evaluation
 * (speecheva) on the same page answers it with its events and the scored result.
 */
@RunWith(AppTestRunner.class)
public class PageVlogReviewTest {

    @Test
    public void aRecordedLineIsScoredAndTheScoreReachesThePage() throws Exception {
        CommonWebActivity page = openSchedule();
        HyperWebView web = page.getHyperView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://vlogReview/config?info=%7B%22roundId%22%3A%22r-1%22%7D#cb_5");

        RecyclerView roles = page.findViewById(R.id.review_role_choose_list);
        // The stub server's round r-1 gives two roles, and the list fills only after that response
        // arrives.
        assertTrue("no roles; server log:\n" + StubServer.log(), waitFor(() -> roles.getChildCount() == 2));
        // Takes the first role, whose id the answer later carries as "1", then confirms the choice
        // with role_btn_tv.
        roles.getChildAt(0).performClick();
        page.findViewById(R.id.role_btn_tv).performClick();

        // the first line is the chosen role's: at its end the video stops for the recording
        ViewPager2 lines = page.findViewById(R.id.vlog_review_player_parent).findViewById(R.id.viewpager);
        View first = waitForShown(lines, 0, R.id.vlog_review_record_start_btn);
        assertNotNull("the line's record button did not show", first);
        first.performClick();
        Thread.sleep(1500); // the line read aloud: real time of the microphone
        ShadowLooper.idleMainLooper();
        // Tapping the recording area ends the recording, after which the line's score view is
        // awaited.
        line(lines, 0).findViewById(R.id.vlog_review_recording_parent).performClick();
        TextView score = (TextView) waitForShown(lines, 0, R.id.vlog_review_record_score);
        assertNotNull("the line was not scored", score);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the score card shows, then the score alone
        int scored = Integer.parseInt(score.getText().toString());
        // The tone is loud and steady, and the test expects it to score at least 60.
        assertTrue("score " + scored, scored >= 60);

        // the next line (the other role's, the last) plays out; its button ends the review
        line(lines, 0).findViewById(R.id.vlog_review_record_next_parent).performClick();
        View end = waitForShown(lines, 1, R.id.vlog_review_next_parent);
        assertNotNull("the last line's button did not show", end);
        end.performClick();
        ShadowLooper.idleMainLooper();

        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer != null && answer.contains("vlogReview") && answer.contains("complete"));
        // Takes everything from the first '{' to the last '}' inclusive, then undoes the script
        // escaping with jsString before parsing.
        JSONObject message = new JSONObject(jsString(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)));
        assertEquals("vlogReview", message.getString("module"));
        assertEquals("complete", message.getString("method"));
        JSONObject args = message.getJSONObject("data");
        assertEquals("1", args.getString("roleId"));
        // info holds one scored line, since only the chosen role's line was recorded, and its
        // score must equal the one shown in the view.
        assertEquals(1, args.getJSONArray("info").length());
        JSONObject line = args.getJSONArray("info").getJSONObject(0);
        assertEquals("1", line.getString("id"));
        assertEquals(scored, line.getInt("score"));
        // The line also carries accuracy, completeness and the URL of the recorded file, which
        // ends in .wav.
        assertTrue(line.toString(), line.getInt("accuracy") > 0 && line.getInt("completeness") > 0 && line.getString("url").endsWith(".wav"));
    }

    /** The page's speech evaluation (speecheva/start, then /stop): the page is told did_start, did_stop, then the scored result. */
    @Test
    public void theSpeechEvaluationAnswersThePage() throws Exception {
        HyperWebView web = openSchedule().getHyperView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "vkappbridge://speecheva/start?reftest=%7B%22text%22%3A%22I%20like%20cats%22%7D&type=1#cb_1");
        Thread.sleep(1500); // the sentence read aloud: real time of the microphone
        ShadowLooper.idleMainLooper();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://speecheva/stop#cb_2");
        StringBuilder told = new StringBuilder();
        // Each poll appends what the shadow web view hands over, so messages from earlier polls
        // stay in told until the result method appears.
        boolean scored = waitFor(() -> told.append(String.join("\n", ((ShadowPageWebView) Shadow.extract(web)).takeTold()))
                .indexOf("\\\"method\\\":\\\"result\\\"") >= 0);
        assertTrue("no result; the page was told:\n" + told, scored);
        // Unescapes the quotes so the order of did_start, did_stop and result can be searched as
        // plain JSON.
        String said = told.toString().replace("\\\"", "\"");
        int started = said.indexOf("\"method\":\"did_start\""), stopped = said.indexOf("\"method\":\"did_stop\"");
        assertTrue(said, started >= 0 && stopped > started && said.indexOf("\"method\":\"result\"") > stopped);
        // The result has a word entry for "cats", the last word of the text.
        assertTrue(said, said.contains("\"word\":\"cats\""));
    }

    /** A recorded line whose score came without word details: the line is still shown, each word coloured by its score. */
    @Test
    public void aScoreWithoutWordDetailsStillColoursTheLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLogReviewResponse.VLogReviewItem item = new VLogReviewResponse.VLogReviewItem();
        item.englishSubtitle = "I have a cold.";
        item.isRecordFinish = true;
        item.speechDetailsBean = new SpeechDetailsBean(); // scored, no details
        DashTextView subtitle = new DashTextView(activity);
        // The adapter gets null for its other four arguments; only applySubtitleWithScore is
        // exercised.
        new VlogReviewPagerAdapter(activity, Arrays.asList(item), null, null, null, null).applySubtitleWithScore(item, subtitle);

        assertEquals("I have a cold.", subtitle.getText().toString());
        Spanned shown = (Spanned) subtitle.getText();
        // There is one colour span per word: "I", "have", "a" and "cold." make 4, even though the
        // bean holds no word details.
        assertEquals(4, shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length);
    }

    /** Signed in as Mia's parent, the microphone hearing the child read aloud, the Schedule page open (/app/browser). */
    private static CommonWebActivity openSchedule() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        // A single child, 1001, is current both in the account and in the student prefs.
        account.setBabys(Arrays.asList(new BabyInfo("1001")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        PrefsHelper.putBoolean(app, "vlog_review_guide_show", true); // the guide was seen before
        // The recording and storage permissions are granted so that recording starts without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the child reads the line aloud: a loud tone, 16 kHz in real time
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Reads made before startRecording or after stopping return no data, so only the
                // recorded span carries sound.
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                try {
                    // Paces reads to real time at 32000 bytes a second, so a 3200-byte read sleeps
                    // 100 ms.
                    Thread.sleep(size * 1000L / 32000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = offset; i < offset + size; i++) {
                    // Even bytes are 0, and odd bytes are 0x20 where i%8 is 1 or 3 and -0x20 where
                    // it is 5 or 7, so the signal flips sign every four bytes.
                    data[i] = (byte) (i % 2 == 0 ? 0 : (i % 8 < 4 ? 0x20 : -0x20));
                }
                // Always reports the whole requested size as filled.
                return size;
            }
        });

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("/app/browser")
                .withString("url", StubServer.url() + "/h5/schedule").withString("title", "Schedule")
                .navigation(caller);
        // visible() lays out the views so that isShown reports true for views that are showing.
        return Robolectric.buildActivity(CommonWebActivity.class,
                MainLooper.nextStartedActivity(app)).setup().visible().get();
    }

    /** The text of a single-quoted script string (the page's answer). */
    private static String jsString(String quoted) {
        // Each backslash is dropped and the character after it is kept, with n, r and f turned
        // into a newline, a carriage return and a form feed. For example, \"id\" becomes "id" and
        // \\ becomes a single backslash; a backslash at the very end is kept as it is.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            if (c == '\\' && i + 1 < quoted.length()) {
                c = quoted.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'f' ? '\f' : c;
            }
            text.append(c);
        }
        return text.toString();
    }

    private static View line(ViewPager2 lines, int position) {
        // The ViewPager2's first child is its inner RecyclerView, and a position that is not yet
        // bound has no holder, which gives null.
        RecyclerView.ViewHolder holder = ((RecyclerView) lines.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Lets the app's clock (the video) and the evaluation run until the line's view shows. */
    private static View waitForShown(ViewPager2 lines, int position, int id) {
        // A one-element array lets the lambda hand the found view back out.
        View[] found = new View[1];
        waitFor(() -> {
            View line = line(lines, position);
            found[0] = line == null ? null : line.findViewById(id);
            return found[0] != null && found[0].isShown();
        });
        // After a timeout this returns null rather than a hidden or absent view.
        return found[0] != null && found[0].isShown() ? found[0] : null;
    }

    /**
     * Each of up to 200 rounds advances the main looper's clock by 100 ms, running whatever falls
     * due, then sleeps 20 ms for background threads. That adds up to at most 20 s of app time and
     * about 4 s of real sleep.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }
}
