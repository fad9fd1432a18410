/*
 * Exposes a module named "ipadcommon" to Weex and WebView JavaScript. Its postHeartbeat logs the
 * page's message and posts it as a Heartbeat on the default EventBus.
 */
package com.cyvonex.aiplayback.ui.bean;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import org.greenrobot.eventbus.EventBus;

@Module(name = "ipadcommon", forWeex = true, forWebView = true)
@Keep
public class Ipadcommon extends HyperModule {
    private static final String TAG = "Ipadcommon";

    @JSMethod
    public void postHeartbeat(@Param(value = "reftest") String webMessage) {
        long t1 = System.currentTimeMillis();
        PBLog.d(TAG, "收到心跳信息 from h5" + webMessage);
        // The description is prefixed, so a message "abc" arrives as "from h5:abc".
        EventBus.getDefault().post(new Heartbeat("from h5:" + webMessage));
    }

}
