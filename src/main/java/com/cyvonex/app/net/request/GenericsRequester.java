/*
 * Requester whose response body is parsed into an object of the class given at construction, using
 * a JSON converter. The callback it builds sends exceptions, parsed responses and error status
 * codes to this requester's own handle methods.
 */
package com.cyvonex.app.net.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cyvonex.okhttputils.callback.Callback;
import com.cyvonex.okhttputils.callback.GenericsCallback;
import com.cyvonex.okhttputils.callback.JsonConverter;

import http.HttpCall;

public abstract class GenericsRequester<T> extends BaseRequester<T> {

    /**
     * Target type for parsing; it is passed in explicitly because generic type arguments are
     * erased at runtime.
     */
    private Class<T> mClazz;

    public GenericsRequester(@NonNull Context context, @NonNull Class<T> clazz) {
        super(context);
        mClazz = clazz;
    }

    @Override
    protected Callback<T> generateCallback() {
        // A new callback is built on each call and is bound to this requester instance, so results
        // reach its handle methods along with the request id.
        return new GenericsCallback<T>(new JsonConverter(), mClazz) {
            @Override
            public void onException(HttpCall call, Exception e, int id) {
                GenericsRequester.this.handleException(call, e, id);
            }

            @Override
            public void onResponse(T response, int id) {
                GenericsRequester.this.handleResponse(response, id);
            }

            @Override
            public void onErrorResponse(int statusCode, String errorMessage, int id) {
                GenericsRequester.this.handleErrorResponse(statusCode, errorMessage, id);
            }
        };
    }

}
