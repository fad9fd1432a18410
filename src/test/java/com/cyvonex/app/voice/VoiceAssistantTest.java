/*
 * Setup signs in a parent account with two children, initialises the app, adds the account's token
 * as a common request header and resets the network client factory. It then polls until the
 * router's interceptor setup reports done. One test opens the assistant by its route and walks a
 * conversation: greeting, typed question, tapped related question, then a question answered with a
 * customer-service card. The other two start a recording. One swaps the computation scheduler for
 * a test clock and checks the countdown text stops changing once the page is destroyed. The other
 * makes audio reads fail and checks the countdown view is hidden again.
 */
package com.cyvonex.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.voice.controller.VoiceHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import account.AccountManager2;
import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubserver.StubServer;

/**
 * Voice assistant (/app/assistant): the greeting, a typed question whose answer offers related questions,
 * one of them asked by a tap and answered, and a question without an answer that offers customer service.
 */
@RunWith(AppTestRunner.class)
public class VoiceAssistantTest {
    private Context app;
    /**
     * The page is kept in a field so teardown can destroy whichever page a test left open. A test
     * that destroys its own page sets this field to null.
     */
    private ActivityController<VoiceHomeActivity> page;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        // The account is installed in memory only, with two children and 1001 as current. This
        // matches the student id saved to preferences below.
        AccountInfo account = new AccountInfo("5001", "token-5001");
        account.setBabys(Arrays.asList(new BabyInfo("1001"), new BabyInfo("1002")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        // Every request afterwards carries the account's token as its Authorization header.
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
        // the router's interceptors are set up on its own thread, which needs the main looper
        waitFor(() -> {
            try {
                // Reads the router's private static init flag through reflection. A missing class
                // or field fails setup with an AssertionError.
                java.lang.reflect.Field done = Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl")
                        .getDeclaredField("interceptorHasInit");
                done.setAccessible(true);
                return done.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The account singleton outlives the test: Mia stays current for the tests after this one. */
    @After
    public void switchBack() {
        if (page != null) {
            page.pause().stop().destroy(); // its presenter's push listener and EventBus subscription go with it
        }
        // Sets child 1001 as current again, so the account singleton starts the next test in the
        // same state.
        AccountManager2.getInstance(app).switchBaby("1001");
        // Removes the scheduler hook installed by the countdown test, so later tests get the
        // normal computation scheduler.
        RxJavaHooks.reset();
    }

    @Test
    public void typedQuestionsAreAnsweredWithRelatedQuestionsAndAnswers() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates from a bare activity. The intent the route started is then read back and used
        // to build the page, so the page receives whatever the route put on that intent.
        RouterManager.getInstance().buildPostcard("/app/assistant").navigation(caller);
        Intent started = MainLooper.nextStartedActivity((android.app.Application) app);
        assertNotNull("the route started nothing", started);
        assertEquals(VoiceHomeActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(VoiceHomeActivity.class, started).setup();
        View root = page.get().getWindow().getDecorView();
        assertTrue("no greeting; server log:\n" + StubServer.log(),
                waitFor(() -> textOf(root, R.id.tv_greeting, "小助手") != null));

        // Switches the input to keyboard mode before a question is typed and sent.
        root.findViewById(R.id.iv_switch_keyboard).performClick();
        ((TextView) root.findViewById(R.id.et_question_input)).setText("怎么看课程回放");
        root.findViewById(R.id.tv_question_send).performClick();
        assertTrue("no related questions; server log:\n" + StubServer.log(),
                waitFor(() -> textOf(root, R.id.tv_content, "回放在哪里看") != null));
        assertTrue(textOf(root, R.id.tv_question_content, "怎么看课程回放") != null);

        textOf(root, R.id.tv_content, "回放在哪里看").performClick();
        assertTrue("no answer to the related question; server log:\n" + StubServer.log(),
                waitFor(() -> textOf(root, R.id.tv_answer, "课程回放") != null));
        // the answer is asked for by the signed-in parent's id (Mia, the current child, is 1001)
        assertTrue(StubServer.log().toString(), java.util.regex.Pattern.compile("getAiDetailByQuestionCode\\?[^,\\n]*parentId=5001")
                .matcher(String.join("\n", StubServer.log())).find());

        ((TextView) root.findViewById(R.id.et_question_input)).setText("今天天气怎么样");
        root.findViewById(R.id.tv_question_send).performClick();
        assertTrue("no customer-service card; server log:\n" + StubServer.log(),
                waitFor(() -> textOf(root, R.id.tv_action, "专属客服") != null));
    }

    /** Leaving the page while a question is being recorded stops the recording's one-minute countdown with it. */
    @Test
    public void leavingWhileRecordingEndsTheCountdown() {
        // All computation-scheduler work runs on a virtual clock that moves only when advanced, so
        // the countdown ticks only when the test says.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Record-audio permission is granted up front, so the record tap is not held up by a
        // permission check.
        org.robolectric.Shadows.shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        page = Robolectric.buildActivity(VoiceHomeActivity.class).setup();
        View root = page.get().getWindow().getDecorView();
        root.findViewById(R.id.iv_record).performClick();
        TextView time = root.findViewById(R.id.tv_record_time);
        // Each poll advances one second until the shown time differs from 00:00. This proves the
        // countdown is driven by the test clock.
        assertTrue("the countdown did not start", waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return !"00:00".equals(time.getText().toString());
        }));
        // The time shown at the moment of destroy; it must stay unchanged afterwards.
        String shown = time.getText().toString();

        page.pause().stop().destroy(); // the page releases its record view
        page = null;
        // Sixty one-second ticks cover the whole minute. Idling the main looper after each tick
        // runs any posted update, so a countdown still running would change the text.
        for (int i = 0; i < 60; i++) { // a tick a second, past the countdown's minute
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the countdown ran on after the page was gone", shown, time.getText().toString());
    }

    /** A microphone that fails while recording (busy or gone) ends the recording: the countdown is hidden again. */
    @Test
    public void aFailingMicrophoneEndsTheRecording() {
        org.robolectric.Shadows.shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        java.util.concurrent.CountDownLatch fails = new java.util.concurrent.CountDownLatch(1);
        // Every read blocks until the latch opens, or for at most 10 s, and then returns an error
        // code. The recording therefore starts and fails only when the test releases it.
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Short reads go through the byte path with twice the count, since a short is two
                // bytes. The data array is never filled.
                return readInByteArray(null, 0, size * 2, blocking);
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    fails.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        page = Robolectric.buildActivity(VoiceHomeActivity.class).setup();
        View root = page.get().getWindow().getDecorView();
        root.findViewById(R.id.iv_record).performClick();
        View countdown = root.findViewById(R.id.cpv_countdown);
        assertTrue("the recording did not start", waitFor(() -> countdown.getVisibility() == View.VISIBLE));
        // Releases the blocked reads, which now return the error.
        fails.countDown();
        assertTrue("the failed recording still shows as recording", waitFor(() -> countdown.getVisibility() == View.GONE));
    }

    /**
     * Polls up to 150 times, idling the main looper and sleeping 50 ms between checks, about 7.5 s
     * in all. It returns the condition's final value instead of throwing, so callers can fail with
     * their own message.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** The shown text view with that id whose text contains the words. */
    private static View textOf(View view, int id, String words) {
        // Depth-first search. A match needs the id, on-screen visibility and the words as a
        // substring, so views with the same id but other text are passed over.
        if (view instanceof TextView && view.isShown() && view.getId() == id
                && ((TextView) view).getText().toString().contains(words)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textOf(((ViewGroup) view).getChildAt(i), id, words);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing in this subtree matches yet; waitFor keeps polling on it.
        return null;
    }
}
