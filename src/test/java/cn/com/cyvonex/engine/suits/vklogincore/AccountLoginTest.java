package cn.com.cyvonex.engine.suits.vklogincore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.cyvonex.engine.suits.vkloginui.LoginWithVerifyCodeActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.AccountManager2;
import app.apm.ApmEngine;
import app.context.AppContext;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;

/**
 * The login core and the parent app's account against the stand-in server: SMS, password,
 * one-tap and region requests, the child choice after login, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginTest {

    private static final String PHONE = "13800000000";

    private Application app;

    @Before
    public void setUp() {
        stubserver.StubServer.start();
        // the app's net layer, as the app's start sets it up
        com.cyvonex.app.net.config.APIConfig.sParentAppHost = com.cyvonex.app.net.config.APIConfig.local(com.cyvonex.app.net.config.APIConfig.sParentAppHost);
        com.cyvonex.app.identy.IdentityManager.initWithMode(RuntimeEnvironment.getApplication(), com.cyvonex.app.identy.IdentityManager.Mode.RELEASE);
        com.cyvonex.app.net.api.NetClientFactory.reset();
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // a device has an id; the host starts without one
        Settings.System.putString(app.getContentResolver(), "android_id", "5a1d2c3b4e5f6071");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d2c3b4e5f6071");
        // the app's config, as BaseApplication sets it at start
        com.cyvonex.appengine.vkconfig.ConfigHelper.initConfigInfo(app,
                "{\"app\":\"sampleapp\",\"app_name\":\"SampleApp\",\"app_name_en\":\"SampleApp Kids\",\"package_name\":\"com.cyvonex.app\"}", false);
        // the APM engine the login core reports to, as BaseApplication starts it
        com.cyvonex.apm.bean.APMConfig apmConfig = new com.cyvonex.apm.bean.APMConfig();
        apmConfig.setProductId("parent");
        apmConfig.setServiceId("app_parents_fast");
        ApmEngine.getInstance().init(app, apmConfig);
        // the router the screens open each other with, as BaseApplication starts it
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        com.cyvonex.app.router.RouteTables.register();
        RouterManager.init(app, "vkparent");
        AccountManager.INSTANCE.init(app, false);
        AccountController.INSTANCE.logout();
    }

    @After
    public void tearDown() {
        System.clearProperty("gatewayauth.phone");
        stubserver.StubServer.stop();
    }

    /** Waits for the request behind the LiveData, running the main looper meanwhile. */
    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        Observer<NetResult<T>> observer = result::set;
        liveData.observeForever(observer);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        liveData.removeObserver(observer);
        assertNotNull("no answer", result.get());
        return result.get();
    }

    private AccountRepository repository() {
        return AccountRepository.Companion.get(app);
    }

    // job 1: phone number and SMS code
    @Test
    public void smsLogin_emptyCodeIsRefused_rightCodeSignsIn() {
        assertTrue(await(repository().getVerifyCodeWithSms(PHONE, "86")).isSuccess());

        NetResult<Boolean> empty = await(repository().loginWithverifyCode(PHONE, "", AccountConfig.INSTANCE.getChannelId(), "86"));
        assertFalse(empty.isSuccess());
        assertFalse(AccountManager.INSTANCE.isLogin());

        NetResult<Boolean> ok = await(repository().loginWithverifyCode(PHONE, "123456", AccountConfig.INSTANCE.getChannelId(), "86"));
        assertTrue(ok.isSuccess());
        assertTrue(AccountManager.INSTANCE.isLogin());
        assertFalse(TextUtils.isEmpty(AccountManager2.getInstance(app).getToken()));
        assertEquals("5001", AccountManager2.getInstance(app).getParentId());
    }

    // job 2: phone and password; forget password
    @Test
    public void passwordLogin_andForgetPassword() {
        assertTrue(await(repository().loginWithPassword(PHONE, "secret1", AccountConfig.INSTANCE.getChannelId(), "86", false)).isSuccess());
        assertTrue(AccountManager.INSTANCE.isLogin());
        AccountController.INSTANCE.logout();

        assertTrue(await(repository().getVerifyCodeWithSmsForgetPwd(PHONE, "86")).isSuccess());
        assertTrue(await(repository().forgetPassword(PHONE, "newSecret2", "123456", "86")).isSuccess());
    }

    // job 3: one-tap login through the carrier stand-in
    @Test
    public void oneTapLogin_tokenFromCarrierStandInSignsIn() {
        System.setProperty("gatewayauth.phone", PHONE);
        AtomicReference<String> token = new AtomicReference<>();
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(app, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                TokenRet ret = com.alibaba.fastjson.JSON.parseObject(result, TokenRet.class);
                if (PhoneNumberAuthHelper.CODE_SUCCESS.equals(ret.getCode())) {
                    token.set(ret.getToken());
                }
            }

            @Override
            public void onTokenFailed(String result) {
            }
        });
        assertTrue(helper.checkEnvAvailable());
        helper.getLoginToken(app, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(token.get());

        assertTrue(await(repository().loginWithToken(token.get())).isSuccess());
        assertTrue(AccountManager.INSTANCE.isLogin());
    }

    // job 4: region list for the country code
    @Test
    public void regionList_hasCountryCodes() {
        NetResult<List<RegionBean>> regions = await(repository().getRegionList());
        assertTrue(regions.isSuccess());
        assertFalse(regions.getData().isEmpty());
    }

    // job 5: the child chosen after login is kept for the app
    @Test
    public void childChoice_isKept() {
        NetResult<Boolean> login = await(repository().loginWithverifyCode(PHONE, "123456", AccountConfig.INSTANCE.getChannelId(), "86"));
        assertTrue(login.getCode() + " " + login.getMsg(), login.isSuccess());
        AccountManager2 accountManager = AccountManager2.getInstance(app);
        accountManager.takeStudentsFromLogin();
        assertEquals(2, accountManager.getChildIds().size());
        assertEquals("1001", accountManager.getUserId());

        accountManager.setCurrentChildId("1002");
        assertEquals("1002", accountManager.getCurrentStudentId());
        assertEquals("1002", AccountManager.INSTANCE.getAccountInfo().getCurrentBabyId());
        assertEquals("Leo", accountManager.getChildEnglishName("1002"));
    }

    // job 7: logout clears the account store
    @Test
    public void logout_clearsAccount() {
        assertTrue(await(repository().loginWithverifyCode(PHONE, "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());
        AccountManager2 accountManager = AccountManager2.getInstance(app);
        accountManager.takeStudentsFromLogin();

        com.cyvonex.app.account.supervisor.controller.AccountController.getInstance(app).logout(true);

        assertFalse(AccountManager.INSTANCE.isLogin());
        assertTrue(TextUtils.isEmpty(accountManager.getToken()));
        assertEquals("", accountManager.getCurrentStudentId());
        assertEquals(AccountState.LOGOUT, AccountManager.INSTANCE.getLoginState().getValue());
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return condition.getAsBoolean();
    }

    // job 1 on the screen: an empty code keeps the login button off; with the code the user signs in
    @Test
    public void smsLoginScreen_signsInAndCloses() {
        ActivityController<LoginWithVerifyCodeActivity> controller =
                Robolectric.buildActivity(LoginWithVerifyCodeActivity.class).setup();
        LoginWithVerifyCodeActivity activity = controller.get();
        EditText phone = activity.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.new_edit_user_phone);
        EditText code = activity.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.user_verification_code);
        TextView login = activity.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.txv_login);
        CheckBox agree = activity.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.chatBox_agreement);

        phone.setText("138 0000 0000");
        code.setText("");
        assertFalse(login.isEnabled());

        code.setText("123456");
        assertTrue(login.isEnabled());
        assertFalse(AccountManager.INSTANCE.isLogin());

        agree.setChecked(true);
        login.performClick();
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("5001", AccountManager2.getInstance(app).getParentId());
    }

    // the route the guide's phone button and LoginHelper open: the login entry, which without a
    // carrier number goes on to the phone + SMS screen
    @Test
    public void loginRoute_opensLoginEntry_thenPhoneScreen() {
        RouterManager.getInstance().buildPostcard("/login/login").navigation(app);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity.class.getName(), started.getComponent().getClassName());

        cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity entry =
                Robolectric.buildActivity(cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity.class, started).setup().get();
        android.content.Intent next = shadowOf(entry).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginWithVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    // job 6: the privacy policy page the user route opens
    @Test
    public void privacyRoute_opensPolicyPage() {
        RouterManager.getInstance().buildPostcard("/user/privacy/policy").navigation(app);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(com.cyvonex.app.user.controller.PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        com.cyvonex.app.user.controller.PrivacyPolicyActivity page =
                Robolectric.buildActivity(com.cyvonex.app.user.controller.PrivacyPolicyActivity.class, started).setup().get();
        TextView content = page.findViewById(com.cyvonex.app.user.R.id.txt_content_1);
        assertTrue(content.getText().toString().contains("隐私政策"));
    }

    // job 3: WeChat login; WeChat's answer (an auth code) comes back through the SDK handler
    @Test
    public void wechatLogin_authCodeFromWeChatSignsIn() {
        cn.com.cyvonex.engine.suits.vkloginui.WXLoginUIActivity page =
                Robolectric.buildActivity(cn.com.cyvonex.engine.suits.vkloginui.WXLoginUIActivity.class).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-auth-code-1";
        new cn.com.cyvonex.engine.suits.vkloginui.wx.WXHandlerUI().onResp(resp);

        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(page::isFinishing));
    }

    // job 5 on the screen: after login the child selector (route /user/child/selector) lists both
    // children; tapping the second makes it the app's current child
    @Test
    public void childSelectorScreen_pickSecondChild() {
        assertTrue(await(repository().loginWithverifyCode(PHONE, "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());
        AccountManager2.getInstance(app).takeStudentsFromLogin();

        RouterManager.getInstance().buildPostcard("/user/child/selector").navigation(app);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        com.cyvonex.app.user.controller.ChildSelectorActivity page =
                Robolectric.buildActivity(com.cyvonex.app.user.controller.ChildSelectorActivity.class, started).setup().get();
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(com.cyvonex.app.user.R.id.babyListRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitFor(() -> "1002".equals(AccountManager2.getInstance(app).getCurrentStudentId())));
        assertTrue(waitFor(page::isFinishing));
        assertEquals("1002", AccountManager.INSTANCE.getAccountInfo().getCurrentBabyId());
    }

    // job 4 on the screen: the country code opens the region list; picking the United States
    // puts +1 in front of the phone number
    @Test
    public void regionSelectScreen_setsCountryCode() {
        ActivityController<LoginWithVerifyCodeActivity> controller =
                Robolectric.buildActivity(LoginWithVerifyCodeActivity.class).setup();
        LoginWithVerifyCodeActivity login = controller.get();
        TextView regionNumber = login.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.text_region_number);
        regionNumber.performClick();
        android.content.Intent started = shadowOf(login).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity.class.getName(), started.getComponent().getClassName());

        cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity regions =
                Robolectric.buildActivity(cn.com.cyvonex.engine.suits.vkloginui.RegionSelectActivity.class, started).setup().get();
        androidx.recyclerview.widget.RecyclerView list = regions.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.rv_region);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(regions.isFinishing());
        org.robolectric.shadows.ShadowActivity shadowRegions = shadowOf(regions);
        assertEquals("1", shadowRegions.getResultIntent().getStringExtra("regionCode"));

        shadowOf(login).receiveResult(started, shadowRegions.getResultCode(), shadowRegions.getResultIntent());
        assertEquals("+1", regionNumber.getText().toString());
    }

    // job 6: login authorize, opened as vkparent:/app/loginauthorize?client_id=... by the login
    // screen's own-account login
    @Test
    public void loginAuthorizeRoute_opensAuthorizePage() throws Exception {
        com.alibaba.android.arouter.core.LogisticsCenter.addRouteGroupDynamic("app",
                new com.alibaba.android.arouter.routes.ARouter$$Group$$libloginauthorize$$app());
        RouterManager.getInstance().buildPostcard(android.net.Uri.parse("vkparent:/app/loginauthorize?client_id=partner_app")).navigation(app);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        com.cyvonex.app.lib_loginauthorize.LoginAuthorizeActivity page =
                Robolectric.buildActivity(com.cyvonex.app.lib_loginauthorize.LoginAuthorizeActivity.class, started).setup().get();
        assertEquals("partner_app", page.clientId);
        TextView confirm = page.findViewById(com.cyvonex.app.lib_loginauthorize.R.id.btn_confirm);
        assertEquals("确认授权", confirm.getText().toString());
    }

    // job 5, a new account: a number the server does not know goes to the child's age; picking an
    // age signs the parent up with that child and signs in
    @Test
    public void childAgeSelectScreen_signsUpWithAge() {
        android.content.Intent intent = new android.content.Intent(app, cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity.class);
        intent.putExtra("from", "loginWithVerify");
        intent.putExtra("mPhoneNumber", PHONE);
        intent.putExtra("verifyCode", "123456");
        cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity page =
                Robolectric.buildActivity(cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView ages = page.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.recycleview);
        TextView done = page.findViewById(cn.com.cyvonex.engine.suits.vkloginui.R.id.txv_selected_age_login);
        ages.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        ages.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ages.getAdapter().getItemCount() > 3);
        ages.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(page::isFinishing));
    }
}
