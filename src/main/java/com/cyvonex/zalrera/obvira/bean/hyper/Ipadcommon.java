/*
 * Exposes JS methods to web views, not to Weex, under the module name "ipadcommon". ipadRouter
 * navigates the router and toast shows a toast through the application context. The other methods
 * post Orientation, Heartbeat or CloseBean events on the default EventBus for any subscriber. None
 * of the methods invokes its JSCallback.
 */
package com.cyvonex.zalrera.obvira.bean.hyper;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

import app.router3.Router;

import app.context.AppContext;

import app.ui.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * pad模块的公共模块
 */
@com.cyvonex.libs.hyper.Module(name = "ipadcommon", forWeex = false, forWebView = true)
@Keep
public class Ipadcommon extends HyperModule {
    @JSMethod
    public void ipadRouter(@Param("route") String route, JSCallback callback) {
        Router.navigate(route);
    }

    @JSMethod
    public void toast(@Param("msg") String msg) {
        ToastHelper.showToast(AppContext.getContext(), msg);
    }

    @JSMethod
    public void changeDeviceOrientation(@Param("orientation") int code, JSCallback callback) {
        EventBus.getDefault().post(new Orientation(code));
    }

    /**
     * The text is prefixed, so "ping" arrives as "from h5:ping".
     */
    @JSMethod
    public void postHeartbeat(@Param("reftest") String textStr) { EventBus.getDefault().post(new Heartbeat("from h5:" + textStr));}

    @JSMethod
    public void close(JSCallback callback) { EventBus.getDefault().post(new CloseBean());}

}
