/*
 * Default error handling for API subscribers: a 401 status triggers the account pre-logout on the
 * main thread. Other statuses and all exceptions are ignored.
 */
package com.cyvonex.app.net.api;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;

import runtime.log.RuntimeLogger;

public abstract class ParentResultProcessor<T> extends ParentAbstractResponseProcessor<T> {

    @Override
    public void handleError(int statusCode, Throwable e) {
        // The work is posted to the main looper whatever thread onError runs on, and a
        // ParentBusinessException's message is logged before the pre-logout call.
        if (statusCode == 401) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (e instanceof ParentBusinessException) {
                        RuntimeLogger.logRuntime(ApplicationHelper.getAppContext(), "" + e.getMessage());
                    }
                    NetHelper.getInstance().invokeAccountPreLogout();
                }
            });
        }
    }

    @Override
    public void handleException(Throwable e) {
    }


}
