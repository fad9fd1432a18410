/*
 * Adapts an RxJava Subscriber to the ShowTimeNetCallback interface by sorting each error into one
 * of two paths. onError first offers the throwable to the overridable hook onException or
 * onBusinessError. Only when that hook returns false is the matching abstract handler,
 * handleException or handleError, called. onNext forwards each value to onSuccess, and onCompleted
 * is final and empty.
 */
package com.cyvonex.showtimeparent.network.api;

import com.cyvonex.app.net.api.ParentBusinessException;

import java.io.IOException;

import me.lanvitia.lib.network.BusinessException;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class ShowTimeResponseProcessor<T> extends Subscriber<T> implements ShowTimeNetCallback<T> {
    public static final int STATUS_CODE_UNKNOWN = -1;
    public static final int STATUS_CODE_OK = 200;

    @Override
    public final void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The type checks run top to bottom and the first match wins. A throwable matching none of
        // them takes the same path as an IOException.
        if (e instanceof IOException) {
            if (!onException(STATUS_CODE_UNKNOWN, e)) {
                handleException(e);
            }
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // If building the ShowTimeBusinessException from the HTTP error throws,
            // onBusinessError is skipped and the raw HttpException goes to handleError with its
            // HTTP code.
            try {
                ShowTimeBusinessException businessException = new ShowTimeBusinessException(exception);
                if (!onBusinessError(exception.code(), businessException)) {
                    handleError(exception.code(), businessException);
                }
            } catch (Exception ex) {
                handleError(exception.code(), exception);
            }
        } else if (e instanceof BusinessException) {//网络
            BusinessException exception = (BusinessException) e;
            // This branch has no HTTP code, so STATUS_CODE_OK (200) is passed as the status.
            if (!onBusinessError(STATUS_CODE_OK,
                    new ShowTimeBusinessException(exception.getCode(), exception.getMessage()))) {
                handleError(STATUS_CODE_OK, e);
            }
            //java 端 捕获
        } else if (e instanceof ParentBusinessException) {
            if (!onBusinessError(STATUS_CODE_OK, (ShowTimeBusinessException) e)) {
                handleError(STATUS_CODE_OK, e);
            }
        } else {
            if (!onException(STATUS_CODE_UNKNOWN, e)) {
                handleException(e);
            }
        }
    }

    //数据回调
    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    public abstract void handleError(int code, Throwable throwable);

    public abstract void handleException(Throwable e);
}
