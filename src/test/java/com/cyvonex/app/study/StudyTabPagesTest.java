/*
 * These tests drive the study tab and the pages it opens, reading what the app shows and what the
 * StubServer received. signIn sets up account 5001 with children 1001 and 1002 and a chosen
 * current child. Pages are reached through MainActivity, a RouterManager route or a tap. open()
 * then rebuilds the started intent as a live activity. Every check polls because server calls and
 * route interceptors finish on other threads. Tests that stop the server restart it in finally,
 * and an @After removes the comment interceptor, so one test's changes do not reach the next.
 */
package com.cyvonex.app.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.home.controller.MainActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.core.TopActivityHolder;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.StubServer;

/**
 * The study tab as a signed-in parent (5001) meets it: the tab's cards for an unpaid
 * child, its floating ad, an entry's link and tip bubble, all entries, the rework of a class's
 * wrong topics and the parent centre's theme page, each opened the way the app opens it and fed
 * by the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class StudyTabPagesTest {
    /**
     * Set by signIn. Every test that reads it calls signIn first, except
     * recordViewStartsAgainAfterRelease, which uses RuntimeEnvironment directly.
     */
    private Application app;

    /**
     * The studentId becomes the current child in both the account and UserPrefs. Texts and links
     * then depend on it, e.g. 1002 gives links with studentId=1002.
     */
    private void signIn(String studentId) {
        app = RuntimeEnvironment.getApplication();
        // Must come before AccountManager init, so that nothing reaches an instance holding a
        // previous test's application.
        forgetAccountManager2();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(new BabyInfo("1001"));
        babys.add(new BabyInfo("1002"));
        account.setBabys(babys);
        account.setCurrentBabyId(studentId);
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, studentId);
        // Runs after the account and prefs are in place, so app init sees a signed-in user.
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // Reset after the Authorization header is added.
        NetClientFactory.reset();
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly. It returns
     * the first match or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the activity shows text (the calls go to the server on other threads). */
    private static View waitFor(Activity activity, String text) throws InterruptedException {
        // About 10 s at most. Unlike StudyPopupsTest.waitForText it throws, and the message
        // carries the server log.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            View found = find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("\"" + text + "\" not shown; server log:\n" + StubServer.log());
    }

    /** The activity that the app started last (routes pass ARouter's interceptors on a worker thread). */
    private Intent nextStarted() throws InterruptedException {
        // About 5 s at most. Idling first lets a start posted back from the interceptor thread
        // reach the shadow application before it is read.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Drains earlier starts, navigates, and builds whatever activity the route started, with the
     * same intent, so its extras reach it.
     */
    private Activity open(String route, Activity from) throws InterruptedException {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        // The route is given with its query string, e.g. themeId=t-11, which reaches the opened
        // page through the intent.
        RouterManager.getInstance().buildPostcard(route).navigation(from);
        Intent intent = nextStarted();
        assertNotNull("nothing opened for " + route, intent);
        Class<? extends Activity> type = activityClass(intent);
        // setup() runs create, start and resume, so the page starts its own server calls.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The class is looked up by the intent's component name. An unknown name fails the test rather
     * than returning null.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * AccountManager2 is a process-wide singleton that keeps the context of the application it was
     * first asked with; Robolectric makes a new application for each test.
     */
    private static void forgetAccountManager2() {
        try {
            java.lang.reflect.Field instance = account.AccountManager2.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unpaidChildSeesTheTeacherCard() throws InterruptedException {
        signIn("1002");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The teacher card's title and a teacher name both have to appear for the unpaid child
        // 1002.
        waitFor(home, "Leo's teachers");
        waitFor(home, "Mr. Ben");
    }

    @Test
    public void floatingAdShowsForHomeAndOpensItsLink() throws InterruptedException {
        signIn("1002");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(home, "Leo's report");
        // The view id is looked up by name at run time from the app's resources.
        View ad = home.findViewById(app.getResources().getIdentifier("floating_ad_view", "id", app.getPackageName()));
        // The ad shows only after its data arrives, so visibility is polled for up to about 5 s.
        for (int i = 0; i < 50 && !ad.isShown(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("floating ad not shown", ad.isShown());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        ad.performClick();
        Intent opened = nextStarted();
        assertNotNull("the ad opened nothing", opened);
        // The ad's link includes the current child, 1002.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("/h5/newbie?studentId=1002"));
    }

    @Test
    public void openedEntryLosesItsTipBubble() throws InterruptedException {
        signIn("1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(home, "Mia's report");
        // The parent of the Homework text is taken as the entry's item, which holds both the tip
        // and the click.
        ViewGroup item = (ViewGroup) waitFor(home, "Homework").getParent();
        // Each round's waitFor idles the looper and fetches the item again, so the tip check runs
        // against the view that currently shows Homework.
        for (int i = 0; i < 50 && find(item, "New") == null; i++) {
            // the entries' tips come by a call of their own, after the entries
            Thread.sleep(100);
            item = (ViewGroup) waitFor(home, "Homework").getParent();
        }
        assertNotNull("no tip on Homework", find(item, "New"));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        item.performClick();
        Intent opened = nextStarted();
        assertNotNull("the entry opened nothing", opened);
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("/h5/homework?studentId=1001"));
        // Checked on the same item right after the click: opening an entry clears its tip.
        assertNull("the tip is still shown", find(item, "New"));
    }

    @Test
    public void allEntriesShowEveryEntry() throws InterruptedException {
        signIn("1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The all-entries route is opened from the home screen. Both entry names must appear.
        Activity diamonds = open("/app/diamond", home);
        waitFor(diamonds, "Reports");
        waitFor(diamonds, "Books");
    }

    @Test
    public void allEntriesErrorPageRetries() throws InterruptedException {
        signIn("1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(home, "Mia's report");
        View error;
        Activity diamonds;
        // the servers out of reach: the error page; back again, its retry shows the entries
        StubServer.stop();
        // finally restarts the server even if an assert fails, so later tests still have it.
        try {
            diamonds = open("/app/diamond", home);
            error = diamonds.findViewById(app.getResources().getIdentifier("netErrorView", "id", app.getPackageName()));
            for (int i = 0; i < 50 && !error.isShown(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            assertTrue("the error page is not shown", error.isShown());
            // While the error page is shown, no entry text is visible.
            assertNull(find(diamonds.getWindow().getDecorView(), "Reports"));
        } finally {
            StubServer.start();
        }
        // The retry runs after the server is back, so its reload succeeds.
        error.findViewById(app.getResources().getIdentifier("refresh", "id", app.getPackageName())).performClick();
        waitFor(diamonds, "Reports");
        // The error view must hide once the entries are shown.
        assertTrue("the error page is still shown", !error.isShown());
    }

    @Test
    public void reworkAnswersAreSubmitted() throws InterruptedException {
        signIn("1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The class id oc-9001 travels in the route's query and must reach the submitted answers.
        Activity rework = open("/class/ua/rework?onlineClassId=oc-9001", home);
        // 1/3 is the page indicator: three wrong topics, first shown.
        waitFor(rework, "1/3");
        EditText input = rework.findViewById(app.getResources().getIdentifier("input_text", "id", app.getPackageName()));
        String[] answers = {"The cat is black", "My family has four people", "The bus is red"};
        // For each page: move on with Next (except on the first), confirm the indicator, type,
        // send, and wait until the answer appears as text on the page.
        for (int page = 0; page < answers.length; page++) {
            if (page > 0) {
                waitFor(rework, "Next").performClick();
            }
            waitFor(rework, (page + 1) + "/3");
            input.setText(answers[page]);
            waitFor(rework, "Send").performClick();
            waitFor(rework, answers[page]);
        }
        rework.findViewById(app.getResources().getIdentifier("submit_answer", "id", app.getPackageName())).performClick();
        // Waits until the server has saved at least one answer record, up to about 5 s.
        for (int i = 0; i < 50 && StubServer.saved("errorAnswers").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        String kept = String.valueOf((Object) StubServer.saved("errorAnswers"));
        // The saved text must hold the first and last answers and the class id.
        assertTrue(kept, kept.contains("The cat is black") && kept.contains("The bus is red") && kept.contains("oc-9001"));
    }

    @Test
    public void reworkAnswerIsRecordedAndUploaded() throws InterruptedException {
        signIn("1001");
        // Recording needs the permission granted to the application.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // a microphone that gives (silent) audio at its real rate while recording and nothing once stopped, as a device's
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private int take(int samples) {
                // Returns 0 samples once recording has stopped, so a reader loop sees no more
                // audio.
                if (record.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
                    return 0;
                }
                try {
                    // The sleep matches real time, samples × 1000 / rate ms: 1600 samples at 16000
                    // Hz take 100 ms. The rate is floored at 8000 and the sleep at 1 ms. The
                    // interrupt flag is restored if the sleep is cut short.
                    Thread.sleep(Math.max(1, samples * 1000L / Math.max(record.getSampleRate(), 8000)));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return samples;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return take(size);
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The byte reads are treated as 16-bit samples: 3200 bytes → 1600 samples → 3200
                // bytes reported.
                return take(size / 2) * 2;
            }
        });
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity rework = open("/class/ua/rework?onlineClassId=oc-9001", home);
        waitFor(rework, "1/3");
        // Switches the input from text to hold-to-talk.
        rework.findViewById(app.getResources().getIdentifier("switch_view", "id", app.getPackageName())).performClick();
        // a finger held on "hold to talk" for two seconds, then lifted
        View hold = rework.findViewById(app.getResources().getIdentifier("input_audio", "id", app.getPackageName()));
        // The width stays 0 until layout, and a touch is only hit-tested against a laid-out view.
        for (int i = 0; i < 50 && hold.getWidth() == 0; i++) { // laid out once shown
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        int[] at = new int[2];
        hold.getLocationOnScreen(at);
        // Aims at the centre of the hold view in screen coordinates.
        float x = at[0] + hold.getWidth() / 2f;
        float y = at[1] + hold.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // Dispatched at the root so the touch reaches the view at that point, as a real finger
        // would.
        hold.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty rounds of 100 ms of looper time plus 100 ms sleeps, about 2 s of holding in both
        // clocks.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The UP event keeps the DOWN's downTime, so both belong to one gesture.
        hold.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        View played = rework.findViewById(app.getResources().getIdentifier("layout_audio_play", "id", app.getPackageName()));
        // The view is looked up again each round, since it may only exist once the recording is
        // done.
        for (int i = 0; i < 100 && (played == null || !played.isShown()); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            played = rework.findViewById(app.getResources().getIdentifier("layout_audio_play", "id", app.getPackageName()));
        }
        assertTrue("the recording is not shown as the answer: " + ((android.widget.TextView) hold).getText(), played != null && played.isShown());
        // The upload request must appear in the server log with its business type.
        assertTrue(StubServer.log().stream().anyMatch(l -> l.contains("file/common/upload?businessType=UA_REPORT_VOICE")));
    }

    /** The rework's record view, released (as its page does at destroy), records again on the next press. */
    @Test
    public void recordViewStartsAgainAfterRelease() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // A lone AudioRecordView with no page around it.
        com.cyvonex.app.study.ixranex.audio.AudioRecordView view = new com.cyvonex.app.study.ixranex.audio.AudioRecordView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> calls = new ArrayList<>();
        // The listener records every method name. calls.add returns true, so boolean methods get
        // true and other methods get null.
        view.setAudioRecordListener((com.cyvonex.app.study.ixranex.audio.AudioRecordListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.cyvonex.app.study.ixranex.audio.AudioRecordListener.class}, (p, m, a) -> calls.add(m.getName()) && m.getReturnType() == boolean.class ? true : null));
        // The view is its own record button, so its own touch events start recording.
        view.setRecordButton(view);
        // Laid out to 100×100, so the DOWN at (50, 50) falls inside it.
        view.layout(0, 0, 100, 100);
        // Released before any press, which is the state a destroyed page leaves the view in.
        view.release();
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(calls.toString(), calls.contains("onRecordStart"));
        // Released again so the recording started by the press ends with the test.
        view.release();
    }

    @Test
    public void themePageShowsTheThemeAndItsShares() throws InterruptedException {
        signIn("1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity theme = open("/app/parentcenter/themecontent?themeId=t-11", home);
        // The theme title and its text must show, then a share's author line.
        waitFor(theme, "#Reading at home#");
        waitFor(theme, "We read one picture book every night before bed.");
        waitFor(theme, "Tom's dad：");
        // Exactly two requests to the server's specialArea paths were made while opening the page.
        assertEquals(2, StubServer.log().stream().filter(l -> l.contains("specialArea")).count());
    }

    /** The stand-in keeps no comments: this accepts one as the server does (an empty data string). */
    private final Interceptor acceptComment = chain -> chain.request().url().encodedPath().endsWith("/specialArea/addReply")
            ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":200,\"msg\":\"ok\",\"data\":\"\"}")).build()
            : chain.proceed(chain.request());

    /**
     * Runs after every test, including those that never added the interceptor.
     */
    @After
    public void removeCommentInterceptor() {
        NetHelper.getInstance().removeInterceptor(acceptComment);
    }

    @Test
    public void aPublishedCommentIsNoDraftNextTime() throws InterruptedException {
        signIn("1001");
        // Added before the reset, like the header in signIn.
        NetHelper.getInstance().addInterceptor(acceptComment);
        NetClientFactory.reset();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity theme = open("/app/parentcenter/themecontent?themeId=t-12", home);
        // Tapping the comment prompt opens the input.
        waitFor(theme, "写评论…").performClick();
        int input = app.getResources().getIdentifier("edit_comment_input", "id", app.getPackageName());
        ((EditText) theme.findViewById(input)).setText("Lovely idea");
        theme.findViewById(app.getResources().getIdentifier("btn_publish", "id", app.getPackageName())).performClick();
        // Publishing closes the input, so its view's disappearance marks success. Waits up to
        // about 10 s.
        for (int i = 0; i < 100 && theme.findViewById(input) != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNull("the comment was not published", theme.findViewById(input));

        // The same theme is opened again, where a kept draft would show.
        Activity again = open("/app/parentcenter/themecontent?themeId=t-12", home);
        waitFor(again, "写评论…").performClick();
        // The input starts empty, so no draft survived publishing.
        assertEquals("", ((EditText) again.findViewById(input)).getText().toString());
    }

    @Test
    public void entryAskingForAChildOpensAfterThePick() throws InterruptedException {
        signIn("1001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(home, "Mia's report");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        // the app keeps its top activity through callbacks registered once per process; Robolectric
        // makes a new application for each test
        TopActivityHolder.setCurrentActivity(home);
        // Waits until both children are loaded, because the pick dialog lists them.
        for (int i = 0; i < 50 && account.AccountManager2.getInstance(app).getStudentIds().size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // the entry's page asks for a child (a link to the provider route, as its bridge sends it)
        com.alibaba.android.arouter.facade.Postcard link = RouterManager.getInstance().buildPostcard(
                "vkparentfast://app/changekid?action=method&adultIdentify=0&requestCode=101&data=%7B%22capacity%22%3A%22reports%22%7D");
        // The link carries requestCode 101 and a capacity of reports in its JSON data.
        link.navigation(home);
        com.alibaba.android.arouter.utils.ReflectUtil.invokeProvider(link);
        // Read right after the provider call, with no looper idle in between.
        android.app.Dialog pick = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no child to pick: " + account.AccountManager2.getInstance(app).getStudentIds(), pick);
        // Confirming the pick moves the choice to the other child.
        View sure = pick.findViewById(app.getResources().getIdentifier("m_ucenter_change_btn_sure", "id", app.getPackageName()));
        sure.performClick();
        Intent opened = nextStarted();
        assertNotNull("the entry did not open after the pick", opened);
        // The opened entry is for the picked child 1002, not the signed-in current child 1001.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("/h5/reports?studentId=1002"));
    }

    /** The view that takes the tap on a text (a tab's word sits in its clickable item). */
    private static void tap(View view) {
        // Climbs from the text to its first clickable ancestor. If none is clickable, the topmost
        // view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void studyTabReloadsOnChildSwitchAndKeepsItsCopy() throws InterruptedException {
        signIn("1001");
        org.robolectric.android.controller.ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = started.get();
        waitFor(home, "Mia's report");

        // a pull on the list at its top refreshes: the tab asks for its data again
        long asked = StubServer.log().stream().filter(l -> l.contains("bannerList")).count();
        // The tab's list, found by its id in the app's R class.
        View list = home.findViewById(com.cyvonex.app.R.id.recyclerView);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // Presses a third of the way down the list's centre column.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 3f;
        long down = android.os.SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 20 px each, with 16 ms of looper time between them: 400 px down in
        // total.
        for (int step = 1; step <= 20; step++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y + step * 20, 0));
        }
        // Lifts at y + 400, the last move's position.
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y + 400, 0));
        // Waits until bannerList has been requested more times than before the pull.
        for (int i = 0; i < 50 && StubServer.log().stream().filter(l -> l.contains("bannerList")).count() == asked; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("the pull asked nothing again", StubServer.log().stream().filter(l -> l.contains("bannerList")).count() > asked);

        // another child, and back to the study tab: Leo's entries
        account.AccountManager2.getInstance(app).switchBaby("1002");
        // Taps to another tab and back to the study tab, which then shows child 1002's entries.
        tap(waitFor(home, "我的"));
        tap(waitFor(home, "学习"));
        waitFor(home, "Leo's report");
        // The first home screen is torn down fully before the next one starts.
        started.pause().stop().destroy();

        // the next start shows the kept copy, even with the servers out of reach
        StubServer.stop();
        // With the server stopped, only a copy the app kept can supply the texts.
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A single idle with no wait, so the text must come without a server reply.
            ShadowLooper.idleMainLooper();
            assertNotNull("the kept copy is not shown", find(again.getWindow().getDecorView(), "Leo's report"));
        } finally {
            // Restarts the server even if the assert fails.
            StubServer.start();
        }
    }
}
