// Stand-in for the vivo push SDK (com.vivo.push): told the result of a push request.
package com.vivo.push.restructure.request;

public interface IPushRequestCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode);
}
