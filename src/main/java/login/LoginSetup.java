/*
 * Configures the account and login libraries in steps the app calls in turn. initLogin keeps the
 * application and starts the account core, and applyEnvironment maps the device's environment
 * number onto the account core's environment. registerWebviewRoute redirects the login pages' web
 * route and sets their agreement links, and registerWxLogin switches on WeChat login.
 * registerWxLogin reads the application saved by initLogin, so it does nothing unless initLogin
 * ran first.
 */
package login;

import android.app.Application;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import cn.com.cyvonex.engine.suits.vkloginui.LoginConfig;

import com.cyvonex.app.R;

import app.config6.ProtocolUrls;
import app.device.DeviceInfo;
import app.nav.RouterManager;

/**
 * Sets up the login module (account core and login pages) for the app.
 */
public class LoginSetup {
    private static final String WEBVIEW_PATH = "/webview/controller";
    private static final String HYBRID_WEBVIEW_PATH = "/common/hybridwebviewcontroller";
    /**
     * Set only by initLogin and null before it, which is what makes registerWxLogin a no-op when
     * called too early.
     */
    private static Application application;

    public static void initLogin(Application app) {
        application = app;
        AccountManager.INSTANCE.init(app, false);
        // The name shown by the login pages is the app_name string resource, read in the current
        // locale at this call.
        LoginConfig.INSTANCE.setAppName(app.getString(R.string.app_name));
        // the login route opens the one-tap page first; it falls back to the SMS page where the
        // carrier offers no number
        LoginConfig.INSTANCE.setUseOneLogin(true);
    }

    /**
     * 1: stage, 2: pre, otherwise online; the same setting the app's other services read.
     */
    public static void applyEnvironment(Application app) {
        // Any value other than 1 or 2, such as 0 or 3, falls through to the online environment.
        int envType = DeviceInfo.getEnvType(app);
        if (envType == 1) {
            AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.STAGE);
        } else if (envType == 2) {
            AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.PRE);
        } else {
            AccountConfig.INSTANCE.setEnv(AccountConfig.ENV.ONLIN);
        }
    }

    /**
     * The login pages open their agreement links at "/webview/controller"; it leads to the app's
     * hybrid web page, which takes the same "url" extra.
     */
    public static void registerWebviewRoute() {
        // the replace service looks a path up as "/" + host + path: a bare path has no host ("/null")
        RouterManager.getInstance().registerPathReplaceService("/null" + WEBVIEW_PATH,
                uri -> uri.buildUpon().path(HYBRID_WEBVIEW_PATH).build());
        // the agreement line names the documents of the guide's protocol dialog (ProtocolView); read after
        // the modules' start, which may point the hosts at another environment
        LoginConfig.INSTANCE.setAppPrivacyOneName("用户协议");
        LoginConfig.INSTANCE.setAppPrivacyOneUrl(ProtocolUrls.signUpAgreementUrl);
        LoginConfig.INSTANCE.setAppPrivacyTwoName("隐私政策");
        LoginConfig.INSTANCE.setAppPrivacyTwoUrl(ProtocolUrls.privacyAgreementUrl);
    }

    /**
     * WeChat login goes through the app's registered WeChat API.
     */
    public static void registerWxLogin() {
        if (application != null) {
            // The holder is obtained and its API fetched before the switch is turned on; the
            // returned API itself is not kept here.
            WXAPIHolder.getInstance(application).getApi();
            LoginConfig.INSTANCE.setUseWechatLogin(true);
        }
    }
}
