/*
 * Holds one request outcome whose type decides which fields count: data for success, code and
 * parentBusinessException for a business error, code and throwable for an exception.
 */
package com.cyvonex.app.net.util;

import com.cyvonex.app.net.api.ParentBusinessException;

public class NetResult<T> {
	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_BUSINESS_ERROR = 1;
	public static final int TYPE_EXCEPTION = 2;

	public int type;
	public int code;
	public T data;
	public ParentBusinessException parentBusinessException;
	public Throwable throwable;

	/**
	 * Only type is set; e.g. new NetResult(TYPE_EXCEPTION) answers true from isException and keeps
	 * code 0 until assigned.
	 */
	public NetResult(int type) {
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	public ParentBusinessException getParentBusinessException() {
		return parentBusinessException;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public boolean isSuccess() {
		return type == TYPE_SUCCESS;
	}

	public boolean isBusinessError() {
		return type == TYPE_BUSINESS_ERROR;
	}

	public boolean isException() {
		return type == TYPE_EXCEPTION;
	}
}
