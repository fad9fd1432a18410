/*
 * Route interceptor that, for postcards whose extra flags have bit 0x2 set, reads the `_ani` query
 * parameter from the URL stored in the `url` extra. When that value matches the slide-up animation
 * type, the route gets a slide-up enter transition with a hold exit, and the value is copied into
 * the postcard extras under `_ani`. Any non-null postcard then continues through the callback,
 * whether or not an animation was applied.
 */
package com.cyvonex.app.lib.hybrid.router.interceptors;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.enums.ContainerOpenAnimationType;

import log.AppLog;

@Interceptor(name = "webview_container_animation", priority = 100)
public class WebviewContainerAnimationInterceptor implements IInterceptor {

    private static final String TAG = "WebviewContainerAnimationInterceptor";

    private Context mContext;

    private static final String KRY_URL = "url";
    public static final String KEY_URL_ANNIMATION = "_ani";

    /**
     * 解析url，得到容器打开的动画类型
     */
    private String parseAnimationType(String url) {
        // Returns an empty string for a null or empty URL. Otherwise it returns null unless the
        // query carries an `_ani` value; lookup exceptions are logged and also yield null.
        String param = "";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                param = null;
                try {
                    param = uri.getQueryParameter(KEY_URL_ANNIMATION);
                } catch (Exception e) {
                    AppLog.debug(TAG, "parseAnimationType 获取参数异常");
                }
            }
        }
        return param;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * 拦截器，用于实现页面转场动画
     */
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A null postcard returns here without calling the callback.
        if (postcard == null) {
            return;
        }

        // Masking with 0x2 keeps only the second flag bit: an extra of 3 gives 2 and enables
        // parsing, while an extra of 1 gives 0 and skips it.
        int switchAniGravity = postcard.getExtra() & 0x2;
        /**标记位2表示需要解析转场动画**/
        if( switchAniGravity != 0 ){
            //如果跳转的url，已经指定了打开的动画效果
            Bundle bundle = postcard.getExtras();
            if(bundle != null){
                String url = bundle.getString(KRY_URL);
                String animationIn = parseAnimationType(url);
                AppLog.debug(TAG, "解析的动画类型为：" + animationIn);
                // Comparing from the enum constant side keeps a null or empty parse result from
                // throwing; such a result just matches nothing.
                if (ContainerOpenAnimationType.SLIDEUP.type.equals(animationIn)) {
                    postcard.withTransition(R.anim.lib_hybrid_activity_slideup,R.anim.lib_hybrid_activity_hold);
                    // Puts the matched type into the extras so the opened page can read it.
                    postcard.withString(KEY_URL_ANNIMATION, animationIn);
                }
            }
        }
        callback.onContinue(postcard);
    }
}
