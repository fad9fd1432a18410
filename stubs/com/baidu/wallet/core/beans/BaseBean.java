// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.beans): one request to the wallet server. The wallet
// server can't be had: every request answers failure (wallet unavailable) on the main thread.
package com.baidu.wallet.core.beans;

import android.os.Handler;
import android.os.Looper;

import com.baidu.apollon.beans.IBeanResponseCallback;

public class BaseBean {
    public static final int ERROR_UNAVAILABLE = -8;

    private final int beanId;
    private IBeanResponseCallback callback;

    public BaseBean(int beanId) {
        this.beanId = beanId;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.callback = callback;
    }

    public void execBean() {
        final IBeanResponseCallback target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onBeanExecFailure(beanId, ERROR_UNAVAILABLE, "钱包服务不可用");
            }
        });
    }

    public void destroyBean() {
        callback = null;
    }
}
