/*
 * Flags a call as rapid when it comes less than 500 ms after the previous call; every call, rapid
 * or not, becomes the new reference time.
 */
package app.util4;

public class ClickDebouncer {
  public static long lastClickTime = 0;
  public static final int DEBOUNCE_MS = 500;

  public static boolean isRapidClick() {
      long currentTime = System.currentTimeMillis();
      // On the first call lastClickTime is 0, so the difference is the whole epoch time and the
      // result is false.
      boolean result = (currentTime - lastClickTime) < DEBOUNCE_MS;
      lastClickTime = currentTime;
      return result;
  }
}
