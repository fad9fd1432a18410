/*
 * Adapts Retrofit's two callbacks into a success hook and an error hook with a numeric code.
 * Subclasses override only the hooks they need; every hook has an empty or forwarding default.
 */
package com.melderio.cyvonex.engine.network.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the AI chat services. A reply goes to onResponse (by default to onSuccess);
 * a failure arrives as a message and a code: -1 when the request did not complete, and
 * onFailure(String, int) passes it on to onError by default.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    public static final int ERROR_CODE_NET = -1;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any HTTP reply, including a non-2xx status, lands in onSuccess; callers must check the
        // response themselves.
        onSuccess(call, response);
    }

    public void onSuccess(Call<T> call, Response<T> response) {
    }

    public void onFailure(String msg, int errorCode) {
        onError(msg, errorCode);
    }

    public void onError(String msg, int errorCode) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A call cancelled by the caller reports nothing, so no error reaches the UI for a request
        // it dropped.
        if (call != null && call.isCanceled()) {
            return;
        }
        // The throwable's message, or null when there is none, travels with ERROR_CODE_NET.
        onFailure(t == null ? null : t.getMessage(), ERROR_CODE_NET);
    }
}
