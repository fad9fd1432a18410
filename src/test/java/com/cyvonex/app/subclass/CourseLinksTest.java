/*
 * Robolectric tests that open ARouter routes with child 1001 signed in and StubServer answering,
 * then check the cards shown, the link a tapped card starts and how the AI list pages. signIn runs
 * before each test. open navigates, takes the started intent from MainLooper and builds that
 * activity, returning its window's root view for waitFor to search. The AI list's requests are
 * read back from StubServer's log by path and page number.
 */
package com.cyvonex.app.subclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.subclass.aiclass.AIClassRepository;
import com.cyvonex.app.subclass.aiclass.AIListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * Signed in with child 1001: the AI lessons (/class/ai/list?courseIds=...) and the
 * booking modes (/class/mc/booktype) show the server's cards, and a card opens its link; a preferred
 * group (/app/virtualcourse/more?courseGroup=...) lists its courses.
 */
@RunWith(AppTestRunner.class)
public class CourseLinksTest {
    private Application app;

    /**
     * Unlike the study tab tests, this stores a single child and leaves AccountManager2 as it is.
     */
    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(new BabyInfo("1001"));
        account.setBabys(babys);
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        NetClientFactory.reset();
    }

    /**
     * Navigates with the application as context. asSubclass fails the test if the started class is
     * not an Activity, and the window's root view is returned so searches cover the whole screen.
     */
    private View open(String route) throws InterruptedException {
        ARouter.getInstance().build(Uri.parse(route)).navigation(app);
        Intent intent = MainLooper.nextStartedActivity(app);
        assertNotNull("nothing opened for " + route, intent);
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        // Matches by prefix, so a card whose text starts with the given words is found. It returns
        // the first such view in depth-first order, and only a shown one.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text) && view.isShown()) {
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

    private static View waitFor(View root, String text) throws InterruptedException {
        // At most 100 rounds of idle, search and a 100 ms sleep, about ten seconds, then fail with
        // StubServer's log.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("\"" + text + "\" not shown; server log:\n" + StubServer.log());
    }

    /** Clicks the view or the nearest clickable holder, as a tap on it does. */
    private static void tap(View view) {
        // Climbs from the text to the nearest clickable ancestor, the view that handles a tap on
        // that card.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private String linkOpened() throws InterruptedException {
        Intent next = MainLooper.nextStartedActivity(RuntimeEnvironment.getApplication());
        assertNotNull("the card's link did not open", next);
        // The intent's own text and its extras are joined, so a link is found whether it sits in
        // the intent or in an extra.
        return next.toString() + " " + next.getExtras();
    }

    @Test
    public void cardsOpenTheirLinksAndAGroupListsItsCourses() throws Throwable {
        // The three routes open one after another in one test, each as a newly built activity.
        View ai = open("/class/ai/list?courseIds=10011");
        tap(waitFor(ai, "Animals"));
        assertTrue(linkOpened().contains("/h5/ai/lesson?id=ai-10011-1"));

        View modes = open("/class/mc/booktype");
        tap(waitFor(modes, "1 lesson, pick a time"));
        assertTrue(linkOpened().contains("/h5/book/time?studentId=1001"));

        View group = open("/app/virtualcourse/more?courseGroup=g1-1001");
        waitFor(group, "English pack 1-1");
        // The course text must be found and also set VISIBLE.
        assertEquals(View.VISIBLE, waitFor(group, "English Level 3").getVisibility());
    }

    private static List<String> aiPages() {
        List<String> pages = new ArrayList<>();
        for (String line : StubServer.log()) {
            // Keeps the AI list requests in log order, including those made before the test began.
            if (line.contains("/getAiCourseListNew?")) {
                pages.add(line);
            }
        }
        return pages;
    }

    /** Waits until the AI list has asked for {@code count} pages and the last answer has come in. */
    private static String waitForPage(AIListActivity list, int count) throws InterruptedException {
        // count is 1-based and includes earlier requests: with 2 requests already logged, count 3
        // waits for a third and returns pages.get(2). It also waits until the repository is no
        // longer LOADING, so the answer to that page has been handled.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> pages = aiPages();
            if (pages.size() >= count && list.repository.getLoadingState().getValue() != AIClassRepository.LoadingState.LOADING) {
                return pages.get(count - 1);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("page " + count + " not loaded; server log:\n" + StubServer.log());
    }

    @Test
    public void aRefreshedAiListPagesOnFromItsFirstPage() throws Throwable {
        // Requests already in the log are counted first, so each step below looks at the one
        // request it caused.
        int asked = aiPages().size();
        ARouter.getInstance().build(Uri.parse("/class/ai/list?courseIds=10011")).navigation(app);
        AIListActivity list = Robolectric.buildActivity(AIListActivity.class, MainLooper.nextStartedActivity(app)).setup().get();
        // The first load asks for pageNum=0 and the next page for 1. After the refresh the list
        // starts again at 0 and then asks for 1, not 2.
        assertTrue(waitForPage(list, asked + 1).contains("pageNum=0"));
        // scroll to the end, pull to refresh, then scroll on again
        list.loadNextPage();
        assertTrue(waitForPage(list, asked + 2).contains("pageNum=1"));
        list.refreshRepository();
        assertTrue(waitForPage(list, asked + 3).contains("pageNum=0"));
        list.loadNextPage();
        assertTrue(waitForPage(list, asked + 4).contains("pageNum=1"));
    }
}
