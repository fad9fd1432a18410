/*
 * Stops, inside ARouter's interceptor chain, postcards whose URI carries
 * __router__external_access=true when the postcard's extra flags include FLAG_ACTIVITY_NEW_TASK.
 * Every other postcard passes on unchanged, including one without a URI. The priority expression
 * evaluates to 1.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 用于控制应用外部启动可以访问的路由地址。可以是本应用内部直接使用的路由地址或者是采用公有标志进行标注的页面。
 */
@Interceptor(name = "__router__应用外部访问权限控制", priority = 3 - 2)
public class OuterVisitControlInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Uri postUri = postcard.getUri();
        if(postUri == null) {
            callback.onContinue(postcard);
        } else {
            String isExternalAccess = postUri.getQueryParameter("__router__external_access");

            // TextUtils.equals accepts null, so a missing parameter takes the continue branch.
            // Each branch calls exactly one of onContinue or onInterrupt, which ends this
            // interceptor's turn.
            if(TextUtils.equals(isExternalAccess, "true")) {
                // 具有权限保护的页面
                if( (postcard.getExtra() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0) {
                    // The flag test is a bitwise AND, so any other flags set alongside
                    // FLAG_ACTIVITY_NEW_TASK do not change the outcome.
                    callback.onInterrupt(new RuntimeException("ERROR: Permission denied !"));
                } else {
                    callback.onContinue(postcard);
                }
            } else {
                callback.onContinue(postcard);
            }
        }
    }

    @Override
    public void init(Context context) {

    }
}
