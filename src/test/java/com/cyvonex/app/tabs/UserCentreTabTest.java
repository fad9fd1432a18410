/*
 * Hosts UCenterFragment in a bare Robolectric FragmentActivity and polls its view tree until an
 * expected text appears. setUp starts the StubServer, rewrites the parent-app hosts, and sets up
 * the application-wide singletons much as the app does at start. It also installs a signed-in
 * account with one child, all before any fragment is created. tearDown removes the Authorization
 * header, resets the client cache and stops the server. waitForText and hasText form the polling
 * loop: each round drains the main looper, then searches the decor view depth first.
 */
package com.cyvonex.app.tabs;

import app.context.AppContext;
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
import com.cyvonex.app.module_ucenter.UCenterFragment;
import com.cyvonex.appengine.utils.ApplicationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.apm.ApmEngine;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountController;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The user-centre tab (route /user/center/page) on its own: signed in as the demo parent with child
 * 1001, its first load reaches the stand-in server and the header shows the child from the
 * server's student list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCentreTabTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Both hosts are passed through APIConfig.local before any fragment exists; tearDown
        // leaves these static fields in their rewritten form.
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        APIConfig.sParentAppBackHost = APIConfig.local(APIConfig.sParentAppBackHost);
        Application app = RuntimeEnvironment.getApplication();
        // The same Robolectric application goes to ApplicationHelper and AppContext, because each
        // is a separate static holder read by different code.
        ApplicationHelper.setAppContext(app);
        // as BaseApplication does at start (the account check reads it)
        AppContext.setApplication(app);
        // as BaseApplication does at start: the tab's rows report to the APM engine
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId("01040402");
        apmConfig.setServiceId("app_apm");
        ApmEngine.getInstance().init(app, apmConfig);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        // The header is added before NetClientFactory.reset, so no client made before the header
        // existed is reused; tearDown removes the header and resets again in the same order.
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        NetClientFactory.reset();
        // The account store is initialised before it receives the account: parent 5001, one child
        // 1001 who is also the current child, and UserPrefs records the same id so both stores
        // name one child.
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
    }

    @After
    public void tearDown() {
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        StubServer.stop();
    }

    /**
     * Gives up after 100 rounds of idling plus a 100 ms sleep, so about 10 s of wall time; the
     * looper is drained before each search so results posted from network threads are on screen
     * when checked.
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

    /**
     * Depth-first search of the whole tree; contentEquals compares characters, so styled text
     * still matches, but the text must equal the target exactly, not just contain it.
     */
    private static boolean hasText(View view, String text) {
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
    public void userCentreShowsItsFirstLoad() throws InterruptedException {
        // setup() takes the activity to resumed, and commitNow attaches the fragment
        // synchronously, so its views exist before the first poll.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UCenterFragment()).commitNow();

        // On failure the message carries every request the server logged, which shows whether the
        // first load reached it.
        assertTrue("child not shown; server log:\n" + StubServer.log(), waitForText(activity, "Mia"));
        System.out.println("user centre first load:\n" + String.join("\n", StubServer.log()));
    }

    /** Signed out (home's tab 2 opened by a route), the tab opens with its settings row: no parent id is "". */
    @Test
    public void userCentreOpensSignedOut() throws InterruptedException {
        // Logging out must come before the fragment is created so its first load sees no account;
        // the account installed in setUp is dropped for this test only.
        AccountController.INSTANCE.logout();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UCenterFragment()).commitNow();

        // Only the settings row's label is awaited, because signed out there is no child to show.
        assertTrue(waitForText(activity, "设置"));
    }
}
