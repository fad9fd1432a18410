/*
 * Integer result codes for permission-denied and must-wait failures.
 */
package app.result;

public class ResultCodes {

	/**
	 * 没有权限时的返回码
	 * */
	public static final int RESULT_FAILURE_PERMISSION = 1;
	
	/**
	 * 操作需要等待时的返回码
	 * */
	public static final int RESULT_FAILURE_WAITING = 2;
}
