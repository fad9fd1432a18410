/*
 * Exposes three payment calls to both WebView and Weex pages under the module name taken from
 * PayConstants. Each call only forwards its page parameters and callback to the PayManager
 * singleton.
 */
package com.cyvonex.app.pay.module;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import app.pay3.PayConstants;
import app.pay4.PayManager;

/**
 * H5支付接口：pay/pingpp、pay/intercept、pay/direct，交给{@link PayManager}处理
 */
@Keep
@Module(name = PayConstants.PayPaths.METHOD, forWebView = true, forWeex = true)
public class PayModule extends HyperModule {

    @JSMethod
    public void pingpp(@Param("channel") String channel, @Param("data") String data, JSCallback callback) {
        PayManager.getInstance().payPingpp(channel, data, callback);
    }

    @JSMethod
    public void intercept(@Param("payType") String payType, JSCallback callback) {
        PayManager.getInstance().payIntercept(payType, callback);
    }

    @JSMethod
    public void direct(@Param("channel") String channel, @Param("data") String data, JSCallback callback) {
        PayManager.getInstance().payDirect(channel, data, callback);
    }
}
