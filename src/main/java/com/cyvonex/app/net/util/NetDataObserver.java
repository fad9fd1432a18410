/*
 * Lets processor callbacks observe LiveData by routing each NetResult to the callback matching its
 * type.
 */
package com.cyvonex.app.net.util;

import androidx.lifecycle.Observer;

import com.cyvonex.app.net.api.ParentResultProcessor;

public abstract class NetDataObserver<T> extends ParentResultProcessor<T> implements Observer<NetResult<T>> {

    @Override
    public void onChanged(NetResult<T> response) {
        // A type other than the three constants matches no branch and is dropped.
        if (response.isSuccess()) {
            onSuccess(response.data);
        } else if (response.isBusinessError()) {
            onBusinessError(response.code, response.parentBusinessException);
        } else if (response.isException()) {
            onException(response.code, response.throwable);
        }
    }
}
