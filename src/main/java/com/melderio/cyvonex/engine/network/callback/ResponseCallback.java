package com.melderio.cyvonex.engine.network.callback;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Retrofit callback whose transport failures arrive as a message and an error code (-1).
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    public static final int ERROR_CODE_NET = -1;

    /**
     * Called with the server message and code, or with the throwable's message and -1 when the
     * request did not complete.
     */
    public abstract void onFailure(String msg, int errorCode);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }
        onFailure(t == null ? null : t.getMessage(), ERROR_CODE_NET);
    }
}
