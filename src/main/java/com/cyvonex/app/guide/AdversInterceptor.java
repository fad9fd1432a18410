/*
 * Every route passes through process: those whose extra has the advert bit continue only when the
 * cache holds at least one advert for the current account, and all others continue unchanged. init
 * keeps the application context and sets up AdversManager with it.
 */
package com.cyvonex.app.guide;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.cyvonex.app.guide.advers.AdversInfo;

import java.util.List;

import account.AccountManager2;
import app.advers.AdversManager;
import app.advers2.AdversCache;

/**
 * The launch advert: its manager is set up with the router (GuideApplicationProxy keeps the
 * adverts at the app's start). A route that shows an advert (extra flag 0x8, the advert page) opens only
 * when an advert is cached for the signed-in user.
 */
@Interceptor(name = "advers", priority = 68)
public class AdversInterceptor implements IInterceptor {
    /**
     * Tested with a bitwise AND, so other bits on the same route do not matter: an extra of 0x9
     * has it, 0x1 does not.
     */
    public static final int EXTRA_ADVERS = 0x8;

    private Context context;

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        AdversManager.init(this.context);
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ((postcard.getExtra() & EXTRA_ADVERS) != 0 && !hasAdvers()) {
            // Stops the route without passing an exception.
            callback.onInterrupt(null);
            return;
        }
        callback.onContinue(postcard);
    }

    private boolean hasAdvers() {
        String accountId = AccountManager2.getInstance(context).getAccountId();
        // A missing account id is looked up under the empty string instead of null.
        List<AdversInfo> advers = AdversCache.getDataList(context, accountId == null ? "" : accountId);
        // An absent or empty list both count as having no advert.
        return advers != null && !advers.isEmpty();
    }
}
