/*
 * Flags a call as fast when it comes less than 500 ms after the previous call, from any caller.
 */
package app.util3;

public class ClickThrottle {
	public static long lastClickTime;
	public static final int CLICK_INTERVAL = 500;

	public static boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		boolean isFastClick = currentTime - lastClickTime < CLICK_INTERVAL;
		// The timestamp is updated even on a fast click, so taps every 300 ms keep being rejected.
		lastClickTime = currentTime;
		return isFastClick;
	}
}
