/*
 * Exercises the login screens, the login core's AccountRepository and the parent app's account
 * objects end to end against stubserver.StubServer under Robolectric. setUp starts the server,
 * points the parent host at it, repeats the app start steps the login depends on, and logs out, so
 * each test begins signed out with no screen on top. tearDown clears the carrier number property
 * and stops the server. Network answers arrive as LiveData, which await makes synchronous through
 * waitFor's looper-idling loop. open navigates a route through RouterManager and builds the
 * activity it started, and the tests then check AccountManager's login state and account data.
 */
package cn.com.cyvonex.engine.suits.vklogincore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$libloginauthorize$$app;
import com.alibaba.fastjson.JSON;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.lib_loginauthorize.LoginAuthorizeActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.user.controller.ChildSelectorActivity;
import com.cyvonex.app.user.controller.PrivacyPolicyActivity;
import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import account.AccountManager2;
import app.apm.ApmEngine;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity;
import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity;
import cn.com.cyvonex.engine.suits.vkloginui.MobileBindActivity;
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity;
import cn.com.cyvonex.engine.suits.vkloginui.R;
import cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity;
import cn.com.cyvonex.engine.suits.vkloginui.WXLoginUIActivity;
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXHandlerUI;

/**
 * The login screens, the login core and the parent app's account, against
 * the stand-in server (whose sign-in is plain: any number and code sign in as parent 5001 with the
 * children 1001 and 1002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {

    /**
     * The default number for signIn(), for the tests that read the code field and the repository
     * directly.
     */
    private static final String PHONE = "13800000000";

    private Application app;

    @Before
    public void setUp() {
        // Started before APIConfig and the clients are touched, and stopped again in tearDown.
        stubserver.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the start steps of BaseApplication that the login needs (this test runs on a plain Application)
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        NetClientFactory.reset();
        AppContext.init(app);
        // a device has an id; the host starts without one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e5f6071");
        // ConfigHelper gets the app's code, names and package as JSON; the false flag is passed as
        // is.
        ConfigHelper.initConfigInfo(app, "{\"app\":\"sampleapp\",\"app_name\":\"SampleApp\",\"app_name_en\":\"SampleApp Kids\",\"package_name\":\"com.cyvonex.app\"}", false);
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId("parent");
        apmConfig.setServiceId("app_parents_fast");
        // The APM engine is given a product id and a service id before any screen opens.
        ApmEngine.getInstance().init(app, apmConfig);
        RouteTables.register();
        // The router scheme vkparent is the one the loginauthorize route in
        // privacyPolicyAndLoginAuthorizePages uses.
        RouterManager.init(app, "vkparent");
        AccountManager.INSTANCE.init(app, false);
        // Logging out here makes every test start signed out, whatever the previous test left
        // behind.
        AccountController.INSTANCE.logout();
        // no screen of an earlier test is on top (the login opens from the top screen)
        BaseActivityLifecycle.resumedActivity = null;
        // Clearing the list together with resumedActivity leaves no earlier screen for navigation
        // to start from.
        BaseActivityLifecycle.activities.clear();
    }

    @After
    public void tearDown() {
        // Clears the carrier number set by oneTapAndWeChatLogin, so the SMS path is taken again in
        // later tests.
        System.clearProperty("gatewayauth.phone");
        stubserver.StubServer.stop();
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    private static boolean waitFor(BooleanSupplier condition) {
        // Each pass idles the main looper so posted callbacks and LiveData updates run, then
        // sleeps 10 ms before checking again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt stops the waiting, and the final check still gives the answer.
                break;
            }
        }
        // Checked again after the loop, so the caller sees the state at the deadline.
        return condition.getAsBoolean();
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        // observeForever needs no lifecycle owner, and the reference keeps the latest answer
        // posted.
        liveData.observeForever(result::set);
        // Fails the test with "no answer" if the server does not reply within waitFor's deadline.
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }

    private AccountRepository repository() {
        return AccountRepository.Companion.get(app);
    }

    /** Asks for a code for the number, then logs in with it. */
    private NetResult<Boolean> signIn(String phone) {
        assertTrue(await(repository().getVerifyCodeWithSms(phone, "86")).isSuccess());
        // Uses code 123456, the core's channel id and country code 86. The result is returned
        // unchecked, so callers can assert failures such as 110111.
        return await(repository().loginWithverifyCode(phone, "123456", AccountConfig.INSTANCE.getChannelId(), "86"));
    }

    private boolean signIn() {
        // Only for the tests that just need a signed-in parent.
        return signIn(PHONE).isSuccess();
    }

    /** Opens a route as the app does and builds the activity it started. */
    private <A extends Activity> A open(String route, Class<A> expected) {
        // Navigates with the application as context, so the started intent is recorded on the
        // application's shadow rather than on an activity's.
        RouterManager.getInstance().buildPostcard(Uri.parse(route)).navigation(app);
        // Navigation may start the activity after a posted step, so the looper is run until an
        // intent is recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(route, started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready to use.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static void layout(RecyclerView list) {
        // A RecyclerView creates no view holders until it is measured and laid out. This fixed
        // 1080×1920 pass lets findViewHolderForAdapterPosition return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    // The guide's "/login/login" opens the login entry, which without a carrier number goes
    // on to phone + SMS; an empty number or code keeps the buttons off, the server refuses blanks,
    // and the number with the code signs in and closes the screen
    @Test
    public void smsLogin_fromLoginRoute() {
        OneLoginActivity entry = open("/login/login", OneLoginActivity.class);
        // With no carrier number set, the entry screen starts the SMS screen itself.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        LoginWithVerifyCodeActivity activity = Robolectric.buildActivity(LoginWithVerifyCodeActivity.class, next).setup().get();
        EditText phone = activity.findViewById(R.id.new_edit_user_phone);
        EditText code = activity.findViewById(R.id.user_verification_code);
        TextView getCode = activity.findViewById(R.id.txv_getcode);
        TextView login = activity.findViewById(R.id.txv_login);

        // Typing 1 and then clearing the field fires the text watcher with an empty number,
        // instead of relying on the button's starting state.
        phone.setText("1");
        phone.setText("");
        assertFalse(getCode.isEnabled());
        assertFalse(await(repository().getVerifyCodeWithSms("", "86")).isSuccess());

        // The number is typed with spaces; the click must end in the success toast from the code
        // request.
        phone.setText("138 0000 0000");
        getCode.performClick();
        assertTrue(waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("");
        // An empty code keeps the login button disabled even with a number entered.
        assertFalse(login.isEnabled());
        assertFalse(await(repository().loginWithverifyCode(PHONE, "", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());
        // The refused blank-code login leaves the account signed out.
        assertFalse(AccountManager.INSTANCE.isLogin());

        code.setText("123456");
        ((CheckBox) activity.findViewById(R.id.chatBox_agreement)).setChecked(true);
        login.performClick();
        // Login state is set first, and the screen finishes afterwards, so the test waits for each
        // in turn.
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(activity::isFinishing));
        // The parent id is read from AccountManager2, the parent app's store, not from the login
        // core.
        assertEquals("5001", AccountManager2.getInstance(app).getParentId());
    }

    // Phone and password; forget password (code, then the new password)
    @Test
    public void passwordLogin_andForgetPassword() {
        // Password login needs no SMS step; the final false argument is passed as is.
        assertTrue(await(repository().loginWithPassword(PHONE, "secret1", AccountConfig.INSTANCE.getChannelId(), "86", false)).isSuccess());
        assertTrue(AccountManager.INSTANCE.isLogin());
        // Logged out first so the forgotten-password steps run signed out.
        AccountController.INSTANCE.logout();

        assertTrue(await(repository().getVerifyCodeWithSmsForgetPwd(PHONE, "86")).isSuccess());
        // Code 123456 from the step before and the new password reset the password; no login
        // follows.
        assertTrue(await(repository().forgetPassword(PHONE, "newSecret2", "123456", "86")).isSuccess());
    }

    // One-tap login with the token of the carrier stand-in; WeChat login (the guide's route)
    // with the auth code that WeChat hands back through the SDK handler
    @Test
    public void oneTapAndWeChatLogin() {
        // The number is given to the one-tap helper as the gatewayauth.phone system property,
        // which tearDown clears.
        System.setProperty("gatewayauth.phone", PHONE);
        AtomicReference<String> token = new AtomicReference<>();
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(app, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                // The token listener receives JSON. Only a success code stores the token, so a
                // failed token leaves it null and the assertNotNull below fails.
                TokenRet ret = JSON.parseObject(result, TokenRet.class);
                if (PhoneNumberAuthHelper.CODE_SUCCESS.equals(ret.getCode())) {
                    token.set(ret.getToken());
                }
            }

            @Override
            public void onTokenFailed(String result) {
            }
        });
        assertTrue(helper.checkEnvAvailable());
        // Asks for the token with a 5000 ms timeout. The answer is posted, so the looper is idled
        // before the token is read.
        helper.getLoginToken(app, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(token.get());
        // The carrier token alone signs the account in through the repository.
        assertTrue(await(repository().loginWithToken(token.get())).isSuccess());
        assertTrue(AccountManager.INSTANCE.isLogin());
        // Logged out so the WeChat login starts signed out.
        AccountController.INSTANCE.logout();

        WXLoginUIActivity page = open("/user/login/weixin", WXLoginUIActivity.class); // the guide's WeChat button
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 is WeChat's success code.
        resp.errCode = 0;
        resp.code = "wx-code-1"; // the WeChat user bound to the demo parent (stand-in's accounts.json)
        // Calling the handler directly takes the place of WeChat's reply reaching the app; the
        // open WeChat login screen then signs in and finishes.
        new WXHandlerUI().onResp(resp);
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(page::isFinishing));
    }

    // The country code opens the region list (from the server); picking the United States
    // puts +1 in front of the phone number
    @Test
    public void regionSelect_setsCountryCode() {
        // Built without an intent, since only the region picker is tested here.
        LoginWithVerifyCodeActivity login = Robolectric.buildActivity(LoginWithVerifyCodeActivity.class).setup().get();
        TextView regionNumber = login.findViewById(R.id.text_region_number);
        // Tapping the country code starts RegionSelectActivity for a result.
        regionNumber.performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegionSelectActivity.class.getName(), started.getComponent().getClassName());

        RegionSelectActivity regions = Robolectric.buildActivity(RegionSelectActivity.class, started).setup().get();
        RecyclerView list = regions.findViewById(R.id.rv_region);
        // The list fills once the server's regions arrive. More than one row is needed for
        // position 1 to exist.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        layout(list);
        // Row 1 is the United States in the server's list, whose region code is "1".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(regions.isFinishing());
        ShadowActivity shadowRegions = shadowOf(regions);
        assertEquals("1", shadowRegions.getResultIntent().getStringExtra("regionCode"));

        // The result is fed back by hand, because separately built activities do not pass results
        // to each other.
        shadowOf(login).receiveResult(started, shadowRegions.getResultCode(), shadowRegions.getResultIntent());
        // The screen shows the region code with a leading plus sign.
        assertEquals("+1", regionNumber.getText().toString());
    }

    // After login the child selector (/user/child/selector) lists both children; the one
    // tapped becomes the app's current child, kept in the store
    @Test
    public void childSelector_choiceIsKept() {
        assertTrue(signIn());
        // Run after signIn so that the selector has the login's two children to list.
        AccountManager2.getInstance(app).takeStudentsFromLogin();
        ChildSelectorActivity page = open("/user/child/selector", ChildSelectorActivity.class);
        RecyclerView list = page.findViewById(com.cyvonex.app.user.R.id.babyListRecyclerView);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Position 1 is the second child, 1002.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> "1002".equals(AccountManager2.getInstance(app).getCurrentStudentId())));
        assertTrue(waitFor(page::isFinishing));
        // The choice shows in both stores: AccountManager2's current student and AccountManager's
        // current baby.
        assertEquals("1002", AccountManager.INSTANCE.getAccountInfo().getCurrentBabyId());
    }

    // A new account: a number without account is not registered (110111, the login page
    // opens the child's age screen), which signs the parent up with one child of the age picked
    @Test
    public void childAgeSelect_signsUpWithAge() {
        NetResult<Boolean> login = signIn("13900000001");
        assertFalse(login.isSuccess());
        assertEquals(110111, login.getCode());
        // The intent carries what the login page passes along: where it came from, the number and
        // the code. The age screen signs up with these.
        Intent intent = new Intent(app, ChildAgeSelectActivity.class)
                .putExtra("from", "loginWithVerify").putExtra("mPhoneNumber", "13900000001").putExtra("verifyCode", "123456");
        ChildAgeSelectActivity page = Robolectric.buildActivity(ChildAgeSelectActivity.class, intent).setup().get();
        RecyclerView ages = page.findViewById(R.id.recycleview);
        TextView done = page.findViewById(R.id.txv_selected_age_login);
        layout(ages);
        // Idled so the ages list has its rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the row at position 3 enables the done button.
        ages.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(page::isFinishing));
        // Sign-up creates a new parent id, not 5001, with exactly one child.
        assertNotEquals("5001", AccountManager.INSTANCE.getAccountInfo().getId());
        assertEquals(1, AccountManager.INSTANCE.getAccountInfo().getBabys().size());
        AccountController.INSTANCE.logout();
        assertTrue(signIn("13900000001").isSuccess()); // the account is kept
    }

    // The privacy policy page and login authorize (vkparent:/app/loginauthorize?client_id=..)
    @Test
    public void privacyPolicyAndLoginAuthorizePages() throws Exception {
        PrivacyPolicyActivity policy = open("/user/privacy/policy", PrivacyPolicyActivity.class);
        TextView content = policy.findViewById(com.cyvonex.app.user.R.id.txt_content_1);
        // The policy text must contain the phrase for "privacy policy".
        assertTrue(content.getText().toString().contains("隐私政策"));

        // The loginauthorize group is registered on ARouter before its route is opened.
        LogisticsCenter.addRouteGroupDynamic("app", new ARouter$$Group$$libloginauthorize$$app());
        // The client_id query parameter reaches the activity's clientId field.
        LoginAuthorizeActivity authorize = open("vkparent:/app/loginauthorize?client_id=partner_app", LoginAuthorizeActivity.class);
        assertEquals("partner_app", authorize.clientId);
        TextView confirm = authorize.findViewById(com.cyvonex.app.lib_loginauthorize.R.id.btn_confirm);
        // The confirm button carries the authorise label.
        assertEquals("确认授权", confirm.getText().toString());
    }

    // A WeChat user bound to no account gets the bind page (130000); binding a mobile number
    // signs in, closes the bind screen, and the WeChat user signs in directly from then on
    @Test
    public void mobileBind_signsIn() {
        WXLoginUIActivity wechat = open("/user/login/weixin", WXLoginUIActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-auth-code-2";
        new WXHandlerUI().onResp(resp);
        // Code wx-auth-code-2 is bound to no account, so the WeChat screen starts the bind page
        // without signing in.
        assertTrue(waitFor(() -> shadowOf(wechat).peekNextStartedActivity() != null));
        Intent intent = shadowOf(wechat).getNextStartedActivity();
        assertEquals(MobileBindActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(AccountManager.INSTANCE.isLogin());
        MobileBindActivity page = Robolectric.buildActivity(MobileBindActivity.class, intent).setup().get();
        TextView bind = page.findViewById(R.id.txv_bind);
        ((EditText) page.findViewById(R.id.new_edit_user_phone)).setText("138 0000 0000");
        page.findViewById(R.id.txv_getcode).performClick();
        assertTrue(waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) page.findViewById(R.id.user_verification_code)).setText("123456");
        ((CheckBox) page.findViewById(R.id.chatBox_agreement)).setChecked(true);
        // With the number, code and agreement filled in, the bind button is enabled.
        assertTrue(bind.isEnabled());
        bind.performClick();
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(page::isFinishing));
        // Binding links this WeChat user to parent 5001.
        assertEquals("5001", AccountManager.INSTANCE.getAccountInfo().getId());
        AccountController.INSTANCE.logout();
        // After logout, the same WeChat code now signs in directly through the repository.
        assertTrue(await(repository().loginWithWechat("wx-auth-code-2")).isSuccess());
    }

    // Logout (as the settings screen does it) clears the account store, and the login
    // result the app then asks for opens the login screens again
    @Test
    public void logout_clearsAccountAndReturnsToLogin() {
        assertTrue(signIn());
        AccountManager2 accountManager = AccountManager2.getInstance(app);
        accountManager.takeStudentsFromLogin();
        // This is the parent app's AccountController, a different class from the login core's
        // AccountController used in setUp.
        com.cyvonex.app.account.supervisor.controller.AccountController controller =
                com.cyvonex.app.account.supervisor.controller.AccountController.getInstance(app);

        controller.logout(true);
        assertFalse(AccountManager.INSTANCE.isLogin());
        // Logout empties the token, the current student id and the login state in both stores.
        assertTrue(TextUtils.isEmpty(accountManager.getToken()));
        assertEquals("", accountManager.getCurrentStudentId());
        assertEquals(AccountState.LOGOUT, AccountManager.INSTANCE.getLoginState().getValue());

        // Subscribing with an empty consumer is enough to start the login screens, and the
        // OneLoginActivity intent is the check.
        controller.getLoginResult(app).subscribe(result -> { });
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(OneLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
