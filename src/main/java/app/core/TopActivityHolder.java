/*
 * Keeps a static reference to the most recently resumed activity. registerListener hooks into
 * TopActivityTracker, so each resume replaces the reference and the all-destroyed event clears it.
 * Before registration, the reference only changes through setCurrentActivity.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.util3.Logger;

public class TopActivityHolder {
  public static final String TAG = "TopActUtils";

  @SuppressLint("StaticFieldLeak")
  public static Activity currentActivity;

  /**
   * Returns its argument unchanged, so a caller can assign and use it in one expression.
   */
  public static Activity setCurrentActivity(Activity topActivity) {
    currentActivity = topActivity;
    return topActivity;
  }

  public static void clear() {
    clearCurrentActivity();
  }

  public static Activity getCurrentActivity() {
    return currentActivity;
  }

  public static void clearCurrentActivity() {
    currentActivity = null;
  }

  public static void registerListener() {
    // Each call appends another listener, and nothing prevents duplicates.
    TopActivityTracker.addListener(new TopActivityTracker.ActivityListener() {
      @Override
      public void onResumed(Activity topActivity) {
        setCurrentActivity(topActivity);
      }

      @Override
      public void onAllDestroyed() {
        Logger.log(TAG, "APP栈全部退出，重置计数器 " +
                "并清理数据，防止内存泄露");
        clear();
      }

      @Override
      public void onCreated(Activity activity) {
      }

      @Override
      public void onDestroyed(Activity activity) {
      }

      @Override
      public void onBackground(Activity activity) {
      }

      @Override
      public void onForeground(Activity activity, int startedCount) {
      }
    });
  }

}
