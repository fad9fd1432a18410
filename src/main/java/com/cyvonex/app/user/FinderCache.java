/*
 * Answers with SessionHolder's session id when it is not empty, otherwise with AccountManager2's
 * token. getInstance builds a new object on every call, and each keeps only the application
 * context, so passing an activity does not hold on to it.
 */
package com.cyvonex.app.user;

import android.content.Context;
import android.text.TextUtils;

import app.session2.SessionHolder;

import account.AccountManager2;

/**
 * The signed-in user's session for the app's start: the server's session id when one was received
 * in this run, otherwise the kept login token.
 */
public class FinderCache {
    private final Context context;

    private FinderCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinderCache getInstance(Context context) {
        return new FinderCache(context);
    }

    public String getSessionId() {
        String sessionId = SessionHolder.getInstance().getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        return AccountManager2.getInstance(context).getToken();
    }
}
