/*
 * Mounts CourseFragment alone in a plain FragmentActivity under Robolectric and checks what its
 * first load shows and asks for. The app is wired as BaseApplication does at start, and the
 * account is parent 5001 with child 1001 as the current child. setUp performs that wiring in a
 * fixed order: server, local hosts, app context, cleared account singleton, APM engine, identity,
 * auth header, client reset, then the account and the current student id. tearDown removes the
 * header, resets the clients and stops the server. waitForText drains the main looper and sleeps
 * between tries, while hasText walks the view tree. The second test swaps the child to 1002 before
 * the activity exists.
 */
package com.cyvonex.app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.R;
import com.cyvonex.app.subclass.controller.CourseFragment;
import com.cyvonex.app.uicomponents.studyplan.StudyPlanDialog;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.appengine.utils.ApplicationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.apm.ApmEngine;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The course tab (route /class/sub/page) on its own: signed in as the demo parent with child 1001,
 * its first load reaches the stand-in server and the list shows Mia's booking card and upcoming
 * classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseTabTest {

    @Before
    public void setUp() {
        StubServer.start();
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        APIConfig.sParentAppBackHost = APIConfig.local(APIConfig.sParentAppBackHost);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setAppContext(app);
        // the account of this test's application (an earlier test's instance keeps its own)
        org.robolectric.util.ReflectionHelpers.setStaticField(account.AccountManager2.class, "instance", null);
        // as BaseApplication does at start: the tab's rows report to the APM engine
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId("01040402");
        apmConfig.setServiceId("app_apm");
        ApmEngine.getInstance().init(app, apmConfig);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        NetClientFactory.reset();
        // The account manager is initialised before the account is set on it. The current baby id
        // and UserPrefs' current student id are given the same value, so either source gives child
        // 1001.
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        BabyInfo mia = new BabyInfo("1001");
        mia.setEnglishName("Mia");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(mia);
        account.setBabys(babys);
        account.setCurrentBabyId("1001");
        // All of this happens before any fragment exists, so CourseFragment's first load already
        // reads this account.
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
    }

    @After
    public void tearDown() {
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        StubServer.stop();
    }

    /**
     * Makes up to 100 tries, each running pending main-looper tasks and then scanning the decor
     * view, with 100 ms sleeps in between (about 10 s in all). The sleep gives network threads
     * time to deliver. It returns false on timeout and leaves the caller's assertion to report it.
     */
    private static boolean waitForText(FragmentActivity activity, String text) throws InterruptedException {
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
        // contentEquals compares characters, so styled text matches too, but only an exact
        // whole-text match counts, never a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search that stops at the first match; a view that is neither a match nor a
        // ViewGroup ends its branch.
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
    public void courseTabShowsItsFirstLoad() throws InterruptedException {
        // setup() takes the activity to resumed, and commitNow attaches the fragment
        // synchronously, so its views exist before polling begins.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CourseFragment()).commitNow();

        assertTrue("booking card not shown; server log:\n" + StubServer.log(), waitForText(activity, "Mia's courses"));
        // This wait starts only after the card was found, so the two checks also fix the order of
        // success.
        assertTrue("upcoming classes not shown; missing: " + StubServer.missing(), waitForText(activity, "Upcoming classes"));
        // the upcoming classes are synced to the calendar from the parent's booked classes
        boolean asked = false;
        // Polls the request log up to 100 times at 50 ms. The regex needs parentId=5001 followed
        // by & or a space, so a longer id such as 50012 cannot match.
        for (int i = 0; i < 100 && !asked; i++) {
            ShadowLooper.idleMainLooper();
            asked = StubServer.log().stream().anyMatch(l -> l.matches(".*getBookedClassAll\\?parentId=5001[& ].*"));
            Thread.sleep(50);
        }
        assertTrue("booked classes not asked for the parent; server log:\n" + StubServer.log(), asked);
        // Prints every request of the first load to the test output, whatever the outcome.
        System.out.println("course tab first load:\n" + String.join("\n", StubServer.log()));
    }

    /**
     * A studying child (Leo) sees last week's study summary, then the medal, whose read is
     * sent; the side icon opens the study plan.
     */
    @Test
    public void studyingChildSeesPopupsInTurnAndTheSideIconOpensThePlan() throws InterruptedException {
        // Replaces setUp's account with one whose only child is 1002, marked as a student through
        // setBizType. Both the account and UserPrefs change before the activity is built.
        AccountInfo account = new AccountInfo("5001", "token-5001");
        BabyInfo leo = new BabyInfo("1002");
        leo.setEnglishName("Leo");
        leo.setBizType(StudentInfo.IDENTIFY_STUDENT);
        account.setBabys(new ArrayList<>(List.of(leo)));
        account.setCurrentBabyId("1002");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(RuntimeEnvironment.getApplication(), "1002");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CourseFragment()).commitNow();

        // The summary's "+18" must be on screen while "Well done!" is absent, which proves the
        // medal waits. Only after the summary's close button is clicked may the medal appear.
        assertTrue("no study summary; missing: " + StubServer.missing(), waitForText(activity, "+18"));
        assertFalse("the medal showed over the summary", hasText(activity.getWindow().getDecorView(), "Well done!"));
        activity.findViewById(R.id.last_study_dialog_close).performClick();
        assertTrue("the medal did not follow the summary", waitForText(activity, "Well done!"));
        // The condition searches the whole log's string form for the read path, polling at most
        // 100 times at 50 ms with a looper drain each round.
        for (int i = 0; i < 100 && !StubServer.log().toString().contains("reward/popup/read"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("the medal's read was not sent", StubServer.log().toString().contains("reward/popup/read"));

        View sideIcon = activity.findViewById(R.id.attachview);
        assertEquals(View.VISIBLE, sideIcon.getVisibility());
        // One looper drain after the click lets the dialog show. The latest shown dialog must then
        // be a StudyPlanDialog that is still showing.
        sideIcon.performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog plan = ShadowDialog.getLatestDialog();
        assertTrue("the study plan did not open", plan instanceof StudyPlanDialog && plan.isShowing());
    }
}
