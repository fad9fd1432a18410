// Stand-in for the Aliyun phone-number auth (one-tap login) SDK, which no registry serves.
// The real SDK asks the mobile carrier for a login token of the SIM's number. Here the carrier's
// answer comes from the system property "gatewayauth.phone" (the number of this device); without
// it the environment counts as having no carrier network, and the app falls back to SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_NO_CARRIER = "600008";

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private String authSdkInfo;
    private AuthUIConfig authUIConfig;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private AuthRegisterXmlConfig xmlConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.authListener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.authListener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        // Only stored in this stub and never read. The SDK needs this key before it will
        // authenticate the app.
        this.authSdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    private static String carrierNumber() {
        return System.getProperty("gatewayauth.phone");
    }

    /**
     * One-tap login works only where the carrier knows the SIM's number.
     */
    public boolean checkEnvAvailable() {
        return !TextUtils.isEmpty(carrierNumber());
    }

    /**
     * Answers on the main thread: the auth page is "shown" (600001), then the carrier's token for
     * the number (600000); without a carrier number, 600008.
     */
    public void getLoginToken(Context context, int timeout) {
        // The timeout is ignored and no carrier is asked, so the answer always arrives on a later
        // turn of the main loop.
        final String phone = carrierNumber();
        handler.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener listener = authListener;
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    listener.onTokenFailed("{\"code\":\"" + CODE_ERROR_NO_CARRIER + "\",\"msg\":\"no carrier network\"}");
                    return;
                }
                listener.onTokenSuccess("{\"code\":\"" + CODE_START_AUTHPAGE_SUCCESS + "\",\"msg\":\"auth page shown\"}");
                listener.onTokenSuccess("{\"code\":\"" + CODE_SUCCESS + "\",\"msg\":\"ok\",\"token\":\"numberauth:" + phone + "\"}");
            }
        });
    }

    /**
     * Empty in this stub, since no auth page or loading indicator is ever shown. In the SDK it
     * hides the login button's loading state.
     */
    public void hideLoginLoading() {
    }

    /**
     * Also empty here. The SDK closes its auth page.
     */
    public void quitLoginPage() {
    }
}
