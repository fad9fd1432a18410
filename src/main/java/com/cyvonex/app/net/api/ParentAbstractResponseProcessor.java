/*
 * Adapts an RxJava subscriber to ParentNetCallback: onNext passes each value to onSuccess, and
 * onError sorts each failure by its type. Each kind of failure goes first to onBusinessError or
 * onException. Only when that call returns false does it reach the subclass's handleError or
 * handleException.
 */
package com.cyvonex.app.net.api;

import java.io.IOException;

import me.lanvitia.lib.network.BusinessException;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class ParentAbstractResponseProcessor<T> extends Subscriber<T> implements ParentNetCallback<T> {
    public static final int STATUS_CODE_OK = 200;
    public static final int STATUS_CODE_UNKNOWN = -1;

    /**
     * IO errors and unrecognised errors use status -1, and HTTP errors use their response code.
     * BusinessException and ParentBusinessException are reported with status 200.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            if (!onException(STATUS_CODE_UNKNOWN, e)) {
                handleException(e);
            }
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                ParentBusinessException businessError = new ParentBusinessException((HttpException) e);
                if (!onBusinessError(httpException.code(), businessError)) {
                    handleError(httpException.code(), businessError);
                }
            } catch (Exception ex) {
                if (!onException(httpException.code(), httpException)) {
                    handleError(httpException.code(), httpException);
                }
            }
        } else if (e instanceof BusinessException) {
            BusinessException businessException = (BusinessException) e;
            if (!onBusinessError(STATUS_CODE_OK, new ParentBusinessException(businessException.getCode(), businessException.getMessage()))) {
                handleError(STATUS_CODE_OK, e);
            }
        } else if (e instanceof ParentBusinessException) {
            if (!onBusinessError(STATUS_CODE_OK, (ParentBusinessException)e)) {
                handleError(STATUS_CODE_OK, e);
            }
        } else {
            if (!onException(STATUS_CODE_UNKNOWN, e)) {
                handleException(e);
            }
        }
    }

    /**
     * Marked final, so subclasses can't hook completion; results arrive only through onSuccess.
     */
    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onNext(T response) {
        onSuccess(response);
    }

    public abstract void handleError(int statusCode, Throwable e);

    public abstract void handleException(Throwable e);
}
