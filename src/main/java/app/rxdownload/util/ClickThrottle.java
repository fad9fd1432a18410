/*
 * Debounces taps using static timestamps shared across the whole process; resetClickTime restarts
 * the window from the current time.
 */
package app.rxdownload.util;

public class ClickThrottle {
    public final static int MIN_DELAY_TIME = 500;// 两次点击间隔不能少于500ms
    public static long lastClickTime;
    public static long lastTouchTime;

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        // Stamped even when a click is rejected, so taps 300 ms apart stay blocked because each
        // one is compared with the tap just before it.
        lastClickTime = currentClickTime;
        lastTouchTime = currentClickTime;
        return flag;
    }

    public static boolean resetClickTime() {
        lastClickTime = System.currentTimeMillis();
        return false;
    }
}
