/*
 * Route interceptor that sets Activity transitions before navigation continues. On routes whose
 * extra flags include bit 4, a "present" animType slides the page in from the bottom and any other
 * value slides it in from the right; the outgoing page uses the no-animation resource.
 */
package com.cyvonex.app.user.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.cyvonex.app.user.R;

@Interceptor(name = "login_page_animation", priority = 50)
public class LoginAnimInterceptor implements IInterceptor {
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ((postcard.getExtra() & 4) != 0) {
            String animType = postcard.getExtras().getString("animType");
            // TextUtils.equals accepts null, so a missing animType takes the slide-from-right
            // branch.
            if (TextUtils.equals(animType, "present")) {
                postcard.withTransition(R.anim.m_user_activity_in_from_bottom, R.anim.m_user_activity_out_without_anim);
            } else {
                postcard.withTransition(R.anim.m_user_activity_in_from_right, R.anim.m_user_activity_out_without_anim);
            }
        }
        // Every path reaches this call, so this interceptor never blocks or interrupts navigation.
        callback.onContinue(postcard);
    }
}
