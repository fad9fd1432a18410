/*
 * Tests the finished-class fragment against the local test server for parent 5001, with two
 * children. signIn() resets and fills the account singletons; hostPage() asks the router for the
 * fragment and adds it to an empty activity. The server answers on other threads, so every check
 * polls. Each loop idles the main looper, looks for visible text, an adapter count, a toast, a
 * dialog or a started intent, and sleeps between tries. pushUp() and toEnd() act out the user's
 * scroll and drag so that the list loads its next page.
 */
package com.cyvonex.app.finished;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The finished-class page (the fragment route /class/finished/page, which no screen of this
 * version embeds), hosted as the app would host it: ARouter hands out the fragment and a plain
 * activity shows it. Fed by the stand-in server for the signed-in parent 5001.
 */
@RunWith(AppTestRunner.class)
public class FinishedPageTest {
    /**
     * Set by signIn(); nextStarted() and the string lookups read started intents and resources
     * through it.
     */
    private Application app;

    /** A plain activity that shows the fragment a route gives. */
    public static class Host extends FragmentActivity {
    }

    /**
     * Order matters here. The singleton is cleared first, then the protocol is agreed, the account
     * manager is set up, the account is stored, the app is started and the header is added. The
     * current child is recorded both in the account and in UserPrefs, so both sources name the
     * same child.
     */
    private void signIn(String studentId) {
        app = RuntimeEnvironment.getApplication();
        try { // AccountManager2 keeps the application it was first asked with; each test has a new one
            java.lang.reflect.Field instance = account.AccountManager2.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The protocol is agreed before the account manager and the app are started.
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
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // The client factory is reset as the last step, after the Authorization header for this
        // account has been added.
        NetClientFactory.reset();
    }

    /**
     * The host must be fully set up before the commit. commitNow() adds the fragment at once
     * rather than on a later looper pass, so its views exist as soon as this returns.
     */
    private FragmentActivity hostPage() {
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        Object page = RouterManager.getInstance().buildPostcard("/class/finished/page").navigation(host);
        assertTrue("the route gave " + page, page instanceof Fragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) page).commitNow();
        return host;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text and is
     * actually on screen. isShown() skips labels that are hidden or sit under a hidden parent.
     * contentEquals compares styled text by its characters.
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

    /** The app's toasts carry their own view. */
    private static boolean says(View view, String text) {
        // Works like find() but without isShown(). A toast's view has no parent here, so isShown()
        // would always be false for it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the page shows text (the calls go to the server on other threads). */
    private static View waitFor(FragmentActivity activity, String text) throws InterruptedException {
        // 100 tries with 100 ms sleeps give about ten seconds. A failure prints the server log, to
        // show which requests were made.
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

    private static void waitForCount(ListView list, int count) throws InterruptedException {
        // Waits until the adapter exists and has exactly count items. If time runs out, the two
        // asserts say which of the two failed.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotNull("no cards", list.getAdapter());
        assertEquals("cards", count, list.getAdapter().getCount());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each intent is seen once. Returns
     * null after about five seconds, and the caller asserts on that.
     */
    private Intent nextStarted() throws InterruptedException {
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
     * Looks ids up by name in the app's package; an unknown name gives 0.
     */
    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** A finger drags the list up past its end (the load-more footer), then lifts. */
    private static void pushUp(View refresh) {
        // Starts two thirds of the way down. With a 1920-pixel view that is y = 1280, and twenty
        // moves of 20 px each end 400 px higher, at 880.
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 2 / 3f;
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            // Each move comes after 16 ms of looper time, about one frame, so the drag looks like
            // a finger movement and not a jump.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - step * 20, 0));
        }
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /**
     * Selects the last item and lets five frames pass, so that the drag in pushUp() starts from
     * the end of the list.
     */
    private static void toEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void tabsCardsPagedAndACardsButtonOpensItsLink() throws InterruptedException {
        signIn("1001");
        FragmentActivity host = hostPage();
        waitFor(host, "故事课");
        waitFor(host, "体验课");
        ListView list = host.findViewById(id("finished_class_list"));
        // The first page holds ten cards, and the newest class, Lesson 12, is among them.
        waitForCount(list, 10);
        waitFor(host, "Lesson 12");

        // the next page: the classes before the oldest shown, then no more
        toEnd(list);
        pushUp(host.findViewById(id("mRefreshLayout")));
        // The next page adds the two older classes, which makes twelve.
        waitForCount(list, 12);
        toEnd(list);
        waitFor(host, "Lesson 1");
        // Cleared so that the toast checked below can only come from this last drag.
        ShadowToast.reset();
        pushUp(host.findViewById(id("mRefreshLayout")));
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotNull("no toast", ShadowToast.getLatestToast());
        assertTrue("the toast does not say there is no more", says(ShadowToast.getLatestToast().getView(),
                app.getString(app.getResources().getIdentifier("m_finished_text_no_more_data", "string", app.getPackageName()))));
        // The drag that found no more data added no cards.
        assertEquals(12, list.getAdapter().getCount());

        // a card's button opens its link
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }
        ((View) waitFor(host, "课后作业").getParent().getParent()).performClick();
        // The loop above drained intents started earlier, so this is the one opened by the card's
        // button. The button's label sits two levels below the clickable card element that gets
        // the click.
        Intent opened = nextStarted();
        assertNotNull("the button opened nothing", opened);
        // The link carries the current child (1001) and that card's class id.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("/h5/homework?studentId=1001&onlineClassId=8011"));

        // another tab: its own cards
        waitFor(host, "故事课").performClick();
        waitFor(host, "The Little Red Hen");
        // The other tab shows only its own three cards.
        waitForCount(list, 3);
    }

    @Test
    public void aTabsCourseNarrowsItsCardsAndFixingATeacherAnswers() throws InterruptedException {
        signIn("1001");
        FragmentActivity host = hostPage();
        waitFor(host, "体验课");
        ListView list = host.findViewById(id("finished_class_list"));
        waitForCount(list, 10);

        // the chosen tab again: its courses; one of them: only its classes
        waitFor(host, "主修课").performClick();
        // Tapping the label of the tab already chosen opens a popup that lists its courses.
        android.widget.PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no course chooser", chooser);
        View level1 = null;
        for (int i = 0; i < 50 && (level1 = find(chooser.getContentView(), "主修课 Level 1")) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotNull("no Level 1 in the chooser", level1);
        level1.performClick();
        // Choosing Level 1 narrows the list from ten cards to seven.
        waitForCount(list, 7);
        waitFor(host, "Level 1");

        // fixing a card's teacher: the server's answer names the teacher; its button opens the rules
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opened before
        }
        // Cleared so that the latest dialog can only come from this tap.
        ShadowDialog.reset();
        waitFor(host, "固定老师").performClick();
        android.app.Dialog answer = null;
        View open = null;
        // A loading dialog shows first, so the loop runs until the latest dialog is the answer
        // that holds the rules button.
        for (int i = 0; i < 50 && open == null; i++) { // the loading dialog comes first
            ShadowLooper.idleMainLooper();
            answer = ShadowDialog.getLatestDialog();
            open = answer == null ? null : find(answer.getWindow().getDecorView(), "查看预约规则");
            Thread.sleep(100);
        }
        assertNotNull("no answer; server log:\n" + StubServer.log(), open);
        assertNotNull("no 已固定 dialog", find(answer.getWindow().getDecorView(), "已固定Emma老师"));
        open.performClick();
        Intent opened = nextStarted();
        assertNotNull("the dialog's button opened nothing", opened);
        // The rules link names the teacher the server fixed.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("/h5/fixteacher?teacherId=t-31"));
    }

    @Test
    public void aChildWithAWebListGetsThePage() throws InterruptedException {
        // For child 1002 the server answers with a web list, so the page shows a web view instead
        // of the native card list.
        signIn("1002");
        FragmentActivity host = hostPage();
        View web = null;
        for (int i = 0; i < 100 && (web = host.findViewById(id("talreno_web_view"))) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertNotNull("no web list; server log:\n" + StubServer.log(), web);
        String url = shadowOf(((com.cyvonex.app.lib.hybrid.view.HybridWebView) web).getWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/h5/finishedlist?studentId=1002"));
        // The native list is not shown in this case.
        assertEquals(null, host.findViewById(id("finished_class_list")));
    }
}
