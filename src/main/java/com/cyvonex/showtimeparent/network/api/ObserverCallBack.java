/*
 * A BaseObserver with every callback left empty, so a subscriber built from it silently ignores
 * success, errors and exceptions.
 */
package com.cyvonex.showtimeparent.network.api;

import java.io.IOException;

import me.lanvitia.lib.network.BusinessException;

import netlib.core.api.base.BaseObserver;

public class ObserverCallBack<T> extends BaseObserver<T> {


    /**
     * Subclasses override only the hooks they need, and the rest keep these empty bodies.
     */
    @Override
    public void handleError(int statusCode, BusinessException businessException) {
    }

    @Override
    public void handleException(IOException e) {
    }

    @Override
    public void handleUnknownThrowable(Throwable e) {

    }

    @Override
    public void onSuccess(T response) {

    }

    /**
     * Both boolean hooks answer false for every input.
     */
    @Override
    public boolean onException(IOException ex) {
        return false;
    }

    @Override
    public boolean onError(int code, BusinessException bException) {
        return false;
    }
}
