/*
 * Signs in through AccountRepository against StubServer, opens the settings screen by its route,
 * and taps the log-out row and the dialog's confirm button. The test then checks that
 * AccountManager2 holds no token or student, AccountManager reports LOGOUT, and OneLoginActivity
 * is started. setUp repeats, in order, the start steps the login and settings need on a plain
 * Application: hosts, identity, network client, context, device id, config, APM, routes, router
 * and account manager. It then logs out and clears the lifecycle records, so no earlier session or
 * screen remains. Network answers arrive as LiveData, which await observes while waitFor drives
 * the main looper.
 */
package com.cyvonex.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.app.R;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.settings.controller.SettingActivity;
import com.cyvonex.appengine.vkconfig.ConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import account.AccountManager2;
import app.apm.ApmEngine;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountController;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.AccountState;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity;

/**
 * Log out, as a user does it: signed in (phone and code at the stand-in server),
 * the settings screen opened by its route "/app/settings", its log-out row and the dialog's
 * confirm button clear the account store and open the login again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingLogoutTest {

    private Application app;

    @Before
    public void setUp() {
        // Started first and stopped in tearDown, so the server runs for exactly the span of one
        // test.
        stubserver.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the start steps of BaseApplication that the login and the settings screen need
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        APIConfig.sParentAppBackHost = APIConfig.local(APIConfig.sParentAppBackHost);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        NetClientFactory.reset();
        AppContext.init(app);
        // A fixed ANDROID_ID gives the login a known, non-empty device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e5f6071");
        ConfigHelper.initConfigInfo(app, "{\"app\":\"sampleapp\",\"app_name\":\"SampleApp\",\"app_name_en\":\"SampleApp Kids\",\"package_name\":\"com.cyvonex.app\"}", false);
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId("parent");
        apmConfig.setServiceId("app_parents_fast");
        ApmEngine.getInstance().init(app, apmConfig);
        // Routes are registered before RouterManager.init, the same order RouteTablesTest needs
        // for ARouter.
        RouteTables.register();
        RouterManager.init(app, "vkparent");
        AccountManager.INSTANCE.init(app, false);
        // Logging out before the test signs in starts each test with no session, even if an
        // earlier test in this JVM left one.
        AccountController.INSTANCE.logout();
        BaseActivityLifecycle.resumedActivity = null;
        BaseActivityLifecycle.activities.clear();
    }

    @After
    public void tearDown() {
        stubserver.StubServer.stop();
    }

    @Test
    public void logout_clearsAccountStoreAndOpensLogin() {
        AccountRepository repository = AccountRepository.Companion.get(app);
        // Asks for an SMS code and then logs in with it; each call's LiveData is awaited, and both
        // must report success.
        assertTrue(await(repository.getVerifyCodeWithSms("13800000000", "86")).isSuccess());
        assertTrue(await(repository.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());
        AccountManager2 store = AccountManager2.getInstance(app);
        // Creates the supervisor AccountController for this app before the store takes the
        // logged-in students.
        com.cyvonex.app.account.supervisor.controller.AccountController.getInstance(app);
        store.takeStudentsFromLogin();
        assertFalse(TextUtils.isEmpty(store.getToken()));

        RouterManager.getInstance().buildPostcard(Uri.parse("/app/settings")).navigation(app);
        // The activity may be started later on the main looper, so waitFor idles it until a start
        // is queued; peek leaves the intent in the queue for the next line.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // Set by hand because the screen is not driven through the lifecycle callbacks here, so
        // code reading BaseActivityLifecycle.resumedActivity sees the settings screen.
        BaseActivityLifecycle.resumedActivity = settings;

        View logout = settings.findViewById(R.id.exit_button_layout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // getLatestDialog returns the dialog the click showed, and txv_positive is its confirm
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.txv_positive).performClick();

        assertTrue(TextUtils.isEmpty(store.getToken()));
        assertEquals("", store.getCurrentStudentId());
        assertFalse(AccountManager.INSTANCE.isLogin());
        assertEquals(AccountState.LOGOUT, AccountManager.INSTANCE.getLoginState().getValue());
        AtomicReference<Intent> login = new AtomicReference<>();
        // The login screen may be started from the application or from the settings activity, so
        // both queues are polled until one of them yields an intent.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(settings).getNextStartedActivity();
            }
            if (next != null) {
                login.set(next);
            }
            return login.get() != null;
        }));
        assertEquals(OneLoginActivity.class.getName(), login.get().getComponent().getClassName());
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    private static boolean waitFor(BooleanSupplier condition) {
        // A 10000 ms wall-clock deadline; each round idles the main looper and sleeps 10 ms so
        // work on other threads can post its result.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the condition is still checked once more
                // below.
                break;
            }
        }
        // Checked again after the loop, so a result posted in the last round still counts.
        return condition.getAsBoolean();
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        // observeForever needs no lifecycle owner; result keeps the latest value delivered, and
        // the first one ends the wait.
        liveData.observeForever(result::set);
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }
}
