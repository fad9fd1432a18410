/*
 * Gives one lazily created shared instance through double-checked locking, and returns the WeChat
 * IWXAPI that WXAPIHolder holds for the application context. The holder keeps no state of its own.
 */
package wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.context.AppContext;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;

/**
 * The signed-in session's WeChat access: the app id from the "wx_app_id" manifest meta-data and
 * the process-wide IWXAPI kept by {@link WXAPIHolder}.
 */
public class UserSessionHolder {
    /**
     * It is volatile so that a thread reading it outside the lock never sees a partly constructed
     * instance.
     */
    private static volatile UserSessionHolder instance;

    private UserSessionHolder() {
    }

    public static UserSessionHolder getInstance() {
        if (instance == null) {
            synchronized (UserSessionHolder.class) {
                if (instance == null) {
                    instance = new UserSessionHolder();
                }
            }
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        // The API is looked up on every call rather than cached here, so this class never holds
        // its own IWXAPI reference.
        return WXAPIHolder.getInstance(AppContext.getContext()).getApi();
    }
}
