/*
 * Base for requesters that chooses credentials before sending. A token passed by the caller wins;
 * otherwise the token from RequesterHelper is used. The current session is always passed along.
 */
package com.cyvonex.app.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.net.helper.RequesterHelper;
import com.cyvonex.okhttputils.request.AbstractRequester;

abstract class BaseRequester<T> extends AbstractRequester<T> {

    BaseRequester(Context context) {
        super(context);
    }

    public final void execute() {
        // Same as passing no token, so the registered token is used if there is one.
        execute(null);
    }

    public final void execute(String token) {
        String session = RequesterHelper.getInstance().getSession();
        // A null or empty token argument falls back to the registered token. If that is empty too,
        // the request goes out with the session only.
        if (TextUtils.isEmpty(token)) {
            token = RequesterHelper.getInstance().getToken();
            if (TextUtils.isEmpty(token)) {
                executeWithSession(session);
            } else {
                executeWithTokenAndSession(token, session);
            }
        } else {
            executeWithTokenAndSession(token, session);
        }
    }

}
