/*
 * Adapts an RxJava subscriber to a callback: each emitted item goes to onSuccess, and each error
 * is sorted into a network, business or unknown failure.
 */
package netclient;

import java.io.IOException;

import me.lanvitia.lib.network.BusinessException;

public abstract class ResultSubscriber<T>
    extends rx.Subscriber<T>
    implements me.lanvitia.lib.network.NetCallback<T> {

  public static final int STATUS_OK = 200;

  @Override
  public final void onCompleted() {
  }

  /**
   * onException and onError return whether the default handler runs; returning false keeps
   * onNetworkError or onBusinessError from being called.
   */
  @Override
  public void onError(Throwable e) {
    if (e instanceof IOException) {
      IOException e1 = (IOException) e;
      if (onException(e1)) {
        onNetworkError(e1);
      }
    } else if (e instanceof retrofit2.HttpException) { // 响应体为异常信息
      retrofit2.HttpException e2 = (retrofit2.HttpException) e;
      try {
        BusinessException exception = new BusinessException(e2);
        // The code comes from the HTTP status; an IOException while building the BusinessException
        // goes to onUnknownError.
        if (onError(e2.code(), exception)) {
          onBusinessError(e2.code(), exception);
        }
      } catch (IOException e3) {
        onUnknownError(e3);
      }
    } else if (e instanceof BusinessException) {
      BusinessException err = (BusinessException) e;
      // A BusinessException raised from a successful reply is reported with code 200.
      if (onError(STATUS_OK, err)) {
        onBusinessError(STATUS_OK, err);
      }
    } else {
      onUnknownError(e);
    }
  }

  @Override
  public void onNext(T t) {
    onSuccess(t);
  }


  public abstract void onNetworkError(IOException e);

  public abstract void onBusinessError(int code, BusinessException e);

  public abstract void onUnknownError(Throwable e);
}
