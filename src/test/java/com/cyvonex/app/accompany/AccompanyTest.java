/*
 * Signs a parent in with two children, ids 1001 and 1002, before each test, then drives the
 * accompany screens under Robolectric against the stub server. The accompany link must start the
 * accompany activity, whose web view loads the current child's page and loads the other child's
 * page after a switch. The history screen must list a unit's lessons, change units from its menu
 * and open the player for a preview. A lesson card given two homework stages must show each
 * stage's own title. The account singleton, the prefs and the common Authorization header are
 * shared across tests, so the teardown makes 1001 current again.
 */
package com.cyvonex.app.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.accompany.controller.AccompanyActivity;
import com.cyvonex.app.accompany.controller.AccompanyHistoryActivity;
import com.cyvonex.app.accompany.model.HomeWorkStage;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;
import com.cyvonex.app.accompany.view.LessonCard;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.config6.GuidePrefs;
import account.AccountManager2;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * Accompany: the page of the signed-in child (its url from the server, reloaded for another child)
 * and the history's lesson cards by unit, whose preview video plays in the player.
 */
@RunWith(AppTestRunner.class)
public class AccompanyTest {
    /**
     * Application context, set in the setup and used by the teardown and the tests.
     */
    private Context app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Set before the application's init further down, so init sees the protocol as agreed.
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        // The account holds both children with 1001 current; the accompany test expects
        // studentId=1001 first and 1002 after the switch.
        AccountInfo account = new AccountInfo("5001", "token-5001");
        account.setBabys(Arrays.asList(new BabyInfo("1001"), new BabyInfo("1002")));
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        // The prefs' student id is set to match the account's current child, so both name 1001.
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        // Requests carry the same token as the signed-in account.
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // Reset after the header is added, so any client built from here on is created afresh.
        NetClientFactory.reset();
        // the router's interceptors are set up on its own thread, which needs the main looper;
        // a navigation before that would wait on the main thread for good
        waitFor(() -> {
            try {
                // Reads the router's private static flag by reflection; a missing class or field
                // ends the setup with an AssertionError rather than a false.
                java.lang.reflect.Field done = Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl")
                        .getDeclaredField("interceptorHasInit");
                done.setAccessible(true);
                // The argument is null because the field is static.
                return done.getBoolean(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The account singleton outlives the test: Mia is made current again for the tests after this one. */
    @After
    public void switchBack() {
        AccountManager2.getInstance(app).switchBaby("1001");
    }

    @Test
    public void accompanyLinkLoadsTheChildsPageAndReloadsForAnotherChild() throws Exception {
        // A bare host activity is the context the navigation starts from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RouterManager.getInstance().buildPostcard("vkparentfast://class/accompany").navigation(caller);
        // The intent the navigation started is taken from the application's queue, and the
        // accompany activity is then built from that intent.
        Intent started = MainLooper.nextStartedActivity((android.app.Application) app);
        assertNotNull("the link started nothing", started);
        assertEquals(AccompanyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AccompanyActivity> page = Robolectric.buildActivity(AccompanyActivity.class, started).setup();
        // The web view is looked up inside the accompany_web_view container, so a view with the
        // same id elsewhere is not picked.
        WebView web = page.get().findViewById(R.id.accompany_web_view).findViewById(R.id.base_webview_content);
        // String.valueOf turns a not-yet-loaded (null) url into "null", which fails endsWith
        // instead of throwing, so the wait keeps polling.
        assertTrue("no page for Mia; server log:\n" + StubServer.log(),
                waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/h5/accompany/index.html?studentId=1001")));

        AccountManager2.getInstance(app).switchBaby("1002"); // the parent switched to Leo
        // The page is paused and resumed after the switch; the test expects the reload for 1002 to
        // follow on resume.
        page.pause().resume();
        assertTrue("no page for Leo: " + shadowOf(web).getLastLoadedUrl() + "\n" + StubServer.log(),
                waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("?studentId=1002")));
    }

    @Test
    public void historyShowsTheUnitsLessonsAndPlaysAPreview() throws Exception {
        // Opened with no extras, so the history asks the server without a unit.
        AccompanyHistoryActivity history = Robolectric.buildActivity(AccompanyHistoryActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        // without a unit the server answers the one the child is in: Level 1 Unit 2
        assertTrue("no lessons; server log:\n" + StubServer.log(), waitFor(() -> hasText(root, "Unit 2 Lesson 3")));
        assertEquals("Level 1 Unit 2", ((TextView) root.findViewById(R.id.right_title)).getText().toString());

        // The right title container opens the unit menu; "Level 2" appears only once that menu
        // shows.
        root.findViewById(R.id.title_bar_right_container).performClick();
        assertTrue("no menu", waitFor(() -> hasText(root, "Level 2")));
        // Only a shown TextView with the unit_tv id and the text "Unit 1" matches; the click then
        // goes to the row holding that label.
        View unit1 = withText(root, R.id.unit_tv, "Unit 1");
        ((View) unit1.getParent()).performClick();
        assertTrue("unit 1 not shown", waitFor(() -> hasText(root, "Unit 1 Lesson 1")));

        // The first view with the video_stage_card id in the tree is tapped.
        root.findViewById(R.id.video_stage_card).performClick();
        Intent player = MainLooper.nextStartedActivity((android.app.Application) app);
        assertNotNull("the preview did not open the player", player);
        assertTrue(String.valueOf(player.getStringExtra("url")).endsWith("/static/video/lesson-1.mp4"));
        assertEquals("Preview 1", player.getStringExtra("title"));
        // the tap is reported and kept
        assertTrue(StubServer.log().toString(), waitFor(() -> StubServer.saved("preclassClicks").toString().contains("\"preclassId\":\"701\"")));
        // The saved clicks are cleared so later tests do not find this test's click.
        StubServer.forget("preclassClicks");
    }

    @Test
    public void twoHomeworkStagesEachShowTheirOwn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two HOMEWORK stages in the DONE state, differing only in title.
        java.util.List<MajorCourseSchedule.LearnCompanion> stages = new java.util.ArrayList<>();
        for (String title : new String[]{"Homework 1", "Homework 2"}) {
            HomeWorkStage homework = new HomeWorkStage(); // as the history's parser fills a HOMEWORK stage
            homework.setTitle(title);
            MajorCourseSchedule.LearnCompanion stage = new MajorCourseSchedule.LearnCompanion();
            stage.setType("HOMEWORK");
            stage.setScheduleType("DONE");
            stage.setStageProxy(homework);
            stages.add(stage);
        }
        LessonCard card = new LessonCard(host);
        card.createView(stages, null, 9001);
        // The card's children follow the list's order. Checking both children catches a card that
        // repeats one stage's title.
        assertEquals("Homework 1", ((TextView) card.getChildAt(0).findViewById(R.id.homeWork_title)).getText().toString());
        assertEquals("Homework 2", ((TextView) card.getChildAt(1).findViewById(R.id.homeWork_title)).getText().toString());
    }

    /**
     * Polls the condition up to 150 times, idling the main looper and sleeping 50 ms between
     * checks, so it waits about 7.5 s at most. Answers posted to the main thread from other
     * threads are run by the idle. It returns the condition's final value, so a condition met only
     * at the last check still passes.
     */
    private static boolean waitFor(BooleanSupplier done) {
        // The condition is checked before any idle, so a condition that already holds returns at
        // once.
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

    /**
     * An id of 0 lets a TextView with any id match.
     */
    private static boolean hasText(View view, String text) {
        return withText(view, 0, text) != null;
    }

    /**
     * Searches depth first in child order and returns the first match, or null when none matches.
     * Only shown TextViews count, and contentEquals compares the whole text with the given string.
     */
    private static View withText(View view, int id, String text) {
        if (view instanceof TextView && view.isShown() && (id == 0 || view.getId() == id)
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
