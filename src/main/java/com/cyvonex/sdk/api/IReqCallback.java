/*
 * Receives a request's parsed result, or an error code and message.
 */
package com.cyvonex.sdk.api;

public interface IReqCallback<T> {
  void onResponse(T t);

  void onError(int code, String message);
}
