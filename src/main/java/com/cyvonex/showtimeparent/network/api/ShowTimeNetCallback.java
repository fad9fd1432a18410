package com.cyvonex.showtimeparent.network.api;

/**
 * 异常回调接口（包括网络异常、业务代码异常、自定义异常）
 *
 */

public interface ShowTimeNetCallback<T> {

	/**
	 * 成功回调
	 */
	void onSuccess(T entity);

	/**
	 * 返回业务代码异常回调，返回异常code码和异常对象
	 */
	boolean onBusinessError(int code, ShowTimeBusinessException exception);

	/**
	 * 返回Rx异常错误，如常见的网络异常等错误
	 */
	boolean onException(int code, Throwable throwable);
}
