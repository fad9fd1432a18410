/*
 * Holds an error code and a message for the evaluation library. The static codes count down from
 * ERROR_UNKOWN at -1000, so every specific error is below it; for example, ERROR_SDK is -1000 - 10
 * = -1010.
 */
package com.cyvonex.libraryeva.model;

import androidx.annotation.Keep;

@Keep
public class EvError {

	/**
	 * 错误
	 */
	public static final int ERROR_UNKOWN = -1000;

	/**
	 * 初始化SDK错误
	 */
	public static final int ERROR_CONFIG = ERROR_UNKOWN - 1;
	/**
	 * 状态不对
	 */
	public static final int ERROR_STATUS = ERROR_UNKOWN - 2;
	/**
	 * 网络故障
	 */
	public static final int ERROR_NET_BROKEN = ERROR_UNKOWN - 3;
	/**
	 * 服务器超时
	 */
	public static final int ERROR_SERVER_TIMEOUT = ERROR_UNKOWN - 4;

	/**
	 * 鉴权错误
	 */
	public static final int ERROR_AUTH_FAILED = ERROR_UNKOWN - 5;

	/**
	 * 没有录音权限
	 */
	public static final int ERROR_NO_RECORD_PERMISSION = ERROR_UNKOWN - 6;

	/**
	 * 不存在sd卡权限
	 */
	public static final int ERROR_NO_STORAGE_PERMISSION = ERROR_UNKOWN - 7;

	/**
	 * 参数错误
	 */
	public static final int ERROR_PARAMS = ERROR_UNKOWN - 8;

	/**
	 * 不被支持的类型
	 */
	public static final int ERROR_NOT_SUPORTED_TYPE = ERROR_UNKOWN - 9;

	/**
	 * 评测SDK内部错误
	 */
	public static final int ERROR_SDK = ERROR_UNKOWN - 10;
	
	/**
	 * Holds either one of the static codes above or any other int. The no-arg constructor leaves
	 * it at 0.
	 */
	private int code;
	/**
	 * Stays null unless the two-argument constructor or the setter fills it.
	 */
	private String message;
	
	
	public EvError() {
		
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public EvError(int code) {
		this.code = code;
	}

	public EvError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
