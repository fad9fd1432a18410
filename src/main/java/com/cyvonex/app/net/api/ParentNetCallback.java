package com.cyvonex.app.net.api;

public interface ParentNetCallback<T> {
    void onSuccess(T response);

    /**
     * @return 如果返回为 false  就走默认的 handleError 方法
     */
    boolean onBusinessError(int statusCode, ParentBusinessException businessError);

    /**
     * @return 如果返回为 false  就走默认的 handleException 方法
     */
    boolean onException(int httpExceptionCode, Throwable e);

}
