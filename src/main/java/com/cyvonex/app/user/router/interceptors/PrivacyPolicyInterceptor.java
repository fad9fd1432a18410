/*
 * Blocks navigation to routes whose extra flags have bit 0 set until the signed-in user's privacy
 * consent is known. Such a route continues when the account token is empty, when the consent
 * preference is set, or when the current token appears in the JSON list kept by PrivacyTokenPrefs.
 * Otherwise the pending postcard and callback are registered with RouterInterceptorCenter under
 * "privacy_policy", and the /user/privacy/policy page is opened instead.
 */
package com.cyvonex.app.user.router.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import app.nav.RouterInterceptorCenter;
import app.nav.RouterManager;
import account.AccountManager2;
import app.preferences3.PrivacyPolicyPrefs;
import app.preferences3.PrivacyTokenPrefs;
import app.common3.GsonHolder;

/**
 * ARouter runs interceptors in priority order, and this name matches the key passed to register
 * below.
 */
@Interceptor(name = "privacy_policy", priority = 10)
public class PrivacyPolicyInterceptor implements IInterceptor {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // bit 0 of the route extras marks pages that require privacy policy consent
        if ((postcard.getExtra() & 1) != 0) {

            // 未登录 不需要处理
            if (TextUtils.isEmpty(AccountManager2.getInstance(mContext).getToken())){
                callback.onContinue(postcard);
                return;
            }else {
                if (PrivacyPolicyPrefs.hasAgreedPrivacyPolicy(mContext)) {
                    callback.onContinue(postcard);
                    return;
                }
                String tokenJson = PrivacyTokenPrefs.getSignInToken(mContext);
                // Gson returns null for a null string, and the check below handles that case.
                ArrayList<String> tokenList = GsonHolder.getGson().fromJson(tokenJson, new TypeToken<ArrayList<String>>() {}.getType());
                if (tokenList != null) {
                    if (tokenList.contains(AccountManager2.getInstance(mContext).getToken())) {
                        callback.onContinue(postcard);
                        return;
                    }
                }
            }
            RouterInterceptorCenter.getInstance().register("privacy_policy", postcard, callback);
            RouterManager.getInstance().buildPostcard("/user/privacy/policy").navigation();
        } else {
            // Extras of 2 give 2 & 1 = 0, so such a route skips every consent check.
            callback.onContinue(postcard);
        }
    }
}
