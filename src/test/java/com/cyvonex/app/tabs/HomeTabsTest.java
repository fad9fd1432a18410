/*
 * Runs the whole home screen, MainActivity, under AppTestRunner against StubServer, so there is no
 * setUp here. Each test signs in through signInAsMia, which writes the account and prefs, calls
 * BaseApplication init and sets the header. Tests then wait in bounded loops for screen text, the
 * request log, the stored tab JSON or started activities. The route test reads started intents
 * from MainLooper.nextStartedActivity in the order they were started, skipping ones it does not
 * want.
 */
package com.cyvonex.app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.home.controller.CourseConfirmListActivity;
import com.cyvonex.app.home.controller.HomeTabController;
import com.cyvonex.app.home.controller.MainActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.prefs.AppPrefs;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * Home's tabs load their first data from the stand-in server: signed in as the demo parent with
 * child 1001 (Mia), the study tab shows the child's icon row, the course tab shows Mia's course
 * card and upcoming classes, and the user centre shows the child's name from the server's student
 * list.
 */
@RunWith(AppTestRunner.class)
public class HomeTabsTest {

    /**
     * Runs the main looper and waits (up to 10 s, the calls go to the server on other threads)
     * until a shown TextView of the activity reads text.
     */
    private static boolean waitForText(MainActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (hasText(activity.getWindow().getDecorView(), text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        // An exact whole-text match, so "Mia" in the user centre must be a TextView's entire text,
        // not part of a longer string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void courseAndUserCentreTabsShowServerData() throws InterruptedException {
        signInAsMia();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // home opens on the study tab (route /app/cytalia/page): the child's icon row
        assertTrue("study tab not shown; server log:\n" + StubServer.log(), waitForText(home, "Mia's report"));

        // Each wait starts only after the previous one succeeded, so the tabs are checked in
        // order: study, course, user centre.
        home.selectTab(MainActivity.TAB_INDEX_SUBCLASS);
        assertTrue("course card not shown; server log:\n" + StubServer.log(), waitForText(home, "Mia's courses"));
        assertTrue("upcoming classes not shown; missing: " + StubServer.missing(), waitForText(home, "Upcoming classes"));

        home.selectTab(MainActivity.TAB_INDEX_ME);
        // On failure the message lists the attached fragments, showing which tab actually came up.
        assertTrue("child not shown in the user centre; fragments: " + home.getSupportFragmentManager().getFragments()
                + "\nserver log:\n" + StubServer.log(), waitForText(home, "Mia"));
    }

    /**
     * Home that comes up for a signed-in child asks the server's review status (not in review: the
     * preferred tab joins the bar) and fetches the child's tab icons, which are kept once downloaded.
     */
    @Test
    public void signedInHomeShowsPreferredTabAndKeepsTabIcons() throws InterruptedException {
        signInAsMia();
        HomeTabController.getInstance().isRequested = false; // once a process: an earlier test's home asked
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Polls for the preferred tab's label, which joins the bar once the review status says not
        // in review.
        assertTrue("preferred tab not shown; server log:\n" + StubServer.log(), waitForText(home, "优选"));
        // The preferred tab must sit at bar position 2.
        assertEquals(MainActivity.TAB_INDEX_PREFERRED, home.getTabIdAt(2));
        String kept = "home_icon/2_"; // the preferred tab's icon file, kept once all icons are in
        // Polls the stored home-tab JSON up to 100 times at 100 ms without running the main
        // looper.
        for (int i = 0; i < 100 && !AppPrefs.getHomeTabJsonInfo(home).contains(kept); i++) {
            Thread.sleep(100);
        }
        assertTrue("tab icons not kept: " + AppPrefs.getHomeTabJsonInfo(home), AppPrefs.getHomeTabJsonInfo(home).contains(kept));
    }

    /**
     * Home already open gets a new route to it (one singleTask home): its tab is selected and its
     * activity_action route opens on top, as a notification's tap hands them.
     */
    @Test
    public void openHomeTakesTabAndOpensItsActionOnTop() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        signInAsMia();
        // The controller is kept, not just the activity, so the new intent can be delivered to
        // this same home instance.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitForText(home.get(), "优选")); // the review status is in: tab 2 is the preferred tab

        // Tab 2 and the action route travel as extras of one navigation to /app/home, as a
        // notification's tap would hand them.
        ARouter.getInstance().build("/app/home").withInt("tab", 2)
                .withString("activity_action", "/class/course/confirmed/list").navigation(app);
        Intent again = MainLooper.nextStartedActivity(app);
        while (again != null && !MainActivity.class.getName().equals(again.getComponent().getClassName())) {
            again = MainLooper.nextStartedActivity(app); // home's own start (the classes awaiting the parent)
        }
        // Delivers the found intent to the existing home. If no MainActivity start was found,
        // again is null here.
        home.newIntent(again);

        // The selected tab must equal the id at bar position 2, so the tab extra is read as a
        // position.
        assertEquals(home.get().getTabIdAt(2), home.get().currentTab);
        // Reading continues after home's start until CourseConfirmListActivity appears; running
        // out of started intents leaves onTop null and fails the assertion.
        Intent onTop = MainLooper.nextStartedActivity(app);
        while (onTop != null && !CourseConfirmListActivity.class.getName().equals(onTop.getComponent().getClassName())) {
            onTop = MainLooper.nextStartedActivity(app);
        }
        assertNotNull("the action's route did not open", onTop);
    }

    /** A class the parent confirmed lists with the time of the confirmation, as the server words it. */
    @Test
    public void confirmedListShowsWhenTheParentConfirmed() throws InterruptedException {
        signInAsMia();
        // A one-element array so the anonymous callback can set the flag from inside.
        boolean[] confirmed = {false};
        // Confirms class 1001001 for child 1001. Both error hooks leave the flag false, so a
        // failure shows up as the timeout below, with the server log in the message.
        app.home.HomeDataRepository.confirmTimeTable("1001", new ArrayList<>(java.util.Collections.singletonList("1001001")),
                new com.cyvonex.app.net.api.ParentResultProcessor<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        confirmed[0] = true;
                    }

                    @Override
                    public boolean onBusinessError(int code, com.cyvonex.app.net.api.ParentBusinessException e) {
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable e) {
                        return false;
                    }
                });
        for (int i = 0; i < 100 && !confirmed[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("not confirmed; server log:\n" + StubServer.log(), confirmed[0]);
        // The list activity is built only after the confirmation succeeded, so its first load
        // includes the confirmed class.
        View list = Robolectric.buildActivity(CourseConfirmListActivity.class).setup().get().getWindow().getDecorView();
        List<String> times = new ArrayList<>();
        // Polls until at least one visible confirm time is found, collecting afresh on each round.
        for (int i = 0; i < 100 && times.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            confirmTimes(list, times);
            Thread.sleep(100);
        }
        // Placed before the assertions, so the server drops the confirmation whether they pass or
        // fail.
        StubServer.forget("confirmedTimeTable"); // other tests' lists are the server's own
        assertEquals("the confirmed class", 1, times.size());
        // The text must be a four-digit year, two-digit month and day, a space, then hours and
        // minutes.
        assertTrue(times.get(0), times.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    private static void confirmTimes(View view, List<String> out) {
        // Only shown txv_confirm_time views count. Unlike hasText, the walk collects every match
        // instead of stopping at the first.
        if (view.getId() == com.cyvonex.app.R.id.txv_confirm_time && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                confirmTimes(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Must run before MainActivity is built. It agrees to the user protocol, sets parent 5001 with
     * current child 1001 in both the account and UserPrefs, and only then calls BaseApplication
     * init.
     */
    private static void signInAsMia() {
        Context app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        BabyInfo mia = new BabyInfo("1001");
        mia.setEnglishName("Mia");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(mia);
        account.setBabys(babys);
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        BaseApplication.getApplication().init();
        // as NetApplicationProxy does at start when the stored account has a token (the app was made
        // before the test signed in)
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // The reset comes after the header, so the rebuilt clients carry the token.
        NetClientFactory.reset();
    }
}
