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

    // job 1 on the screen: empty code keeps the button off, no agreement no login, then sign in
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
        agree.setChecked(false);
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.INSTANCE.isLogin());

        agree.setChecked(true);
        login.performClick();
        assertTrue(waitFor(() -> AccountManager.INSTANCE.isLogin()));
        assertTrue(waitFor(activity::isFinishing));
        assertEquals("5001", AccountManager2.getInstance(app).getParentId());
    }
}
