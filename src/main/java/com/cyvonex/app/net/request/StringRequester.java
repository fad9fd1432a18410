/*
 * Requester that keeps the response body as a plain string. Its callback routes exceptions,
 * responses and error status codes to this requester's handleException, handleResponse and
 * handleErrorResponse.
 */
package com.cyvonex.app.net.request;

import android.content.Context;

import com.cyvonex.okhttputils.callback.StringCallback;

import http.HttpCall;

public abstract class StringRequester extends BaseRequester<String> {

    public StringRequester(Context context) {
        super(context);
    }

    @Override
    protected StringCallback generateCallback() {
        // A new callback is built on each call, and each of its methods passes the same request id
        // on to the outer requester.
        return new StringCallback() {
            @Override
            public void onException(HttpCall call, Exception e, int id) {
                StringRequester.this.handleException(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                StringRequester.this.handleResponse(response, id);
            }

            @Override
            public void onErrorResponse(int statusCode, String errorMessage, int id) {
                StringRequester.this.handleErrorResponse(statusCode, errorMessage, id);
            }
        };
    }

}
