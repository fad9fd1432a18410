/*
 * Tells whether a call came within 500 ms of the previous call, using one static timestamp shared
 * by all callers.
 */
package app.datetime;

public class ClickDebouncer {
    public static long lastClickTime = 0;
    public static final int DEBOUNCE_INTERVAL_MS = 500;

    /**
     * 判断是否为快速点击
     * @return true：是快速点击（需拦截） false：非快速点击（正常处理）
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        boolean isRapid = (currentTime - lastClickTime) < DEBOUNCE_INTERVAL_MS;
        // The time is stored on every call, even a rejected one, so taps at 0, 400 and 800 ms are
        // all rapid after the first.
        lastClickTime = currentTime;
        return isRapid;
    }
}
