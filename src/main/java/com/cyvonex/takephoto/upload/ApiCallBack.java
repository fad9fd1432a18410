/*
 * Subclass of a_2 whose hooks do nothing: onSuccess and the three handle methods have empty
 * bodies, and onException and onError return false. A caller adds behaviour by overriding only the
 * hooks it needs.
 */
package com.cyvonex.takephoto.upload;

import java.io.IOException;

import me.lanvitia.lib.network.BusinessException;

import n.b.a.b.a_2;

public class ApiCallBack<T> extends a_2<T> {
    @Override
    public void onSuccess(T data) {

    }

    @Override
    public boolean onException(IOException e) {
        return false;
    }

    @Override
    public void handleException(IOException e) {

    }

    @Override
    public boolean onError(int errorCode, BusinessException errorInfo) {
        return false;
    }

    @Override
    public void handleError(int errorCode, BusinessException errorInfo) {

    }

    @Override
    public void handleUnknownThrowable(Throwable throwable) {

    }
}
