/*
 * Tracks activity lifecycle through application callbacks and forwards events to listeners in the
 * order they were added. init stamps the launch time and registers the callbacks. activityCount
 * follows created and destroyed non-splash activities. When it returns to zero, the time since
 * launch is reported as a session duration before onAllDestroyed fires. startedCount follows
 * started and stopped activities, and the resulting foreground or background state is delivered
 * later on the main thread.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.stats.SessionReporter;
import app.context.AppContext;
import app.util3.Logger;

public class TopActivityTracker {
  public static final String TAG = "TopActUtils";

  // 存放监听者
  public static final List<ActivityListener> listeners = new ArrayList<>();
  /**
   * Activities created minus activities destroyed, counting only those that pass shouldCount.
   */
  public static int activityCount;
  /**
   * Counts every started activity, splash ones included.
   */
  public static int startedCount;

  /**
   * Stays -1 until init runs.
   */
  public static long launchTime = -1;

  //指定某个类的activity不参与count
  public static boolean shouldCount(Activity activity) {
    return isNotSplashActivity(activity);
  }

  public static List getListeners() {
    return listeners;
  }

  public static long getLaunchTime() {
    return launchTime;
  }

  public static void addListener(ActivityListener ils) {
    listeners.add(ils);
  }

  public void removeListener(ActivityListener ils) {
    listeners.remove(ils);
  }

  public static boolean isNotSplashActivity(Activity activity) {

    // A substring match on the ComponentName text, so any package or class name containing
    // "SplashActivity" is excluded.
    return !activity.getComponentName().toString().contains("SplashActivity");
  }

  public static void init() {
    launchTime = System.currentTimeMillis();
    registerLifecycleCallbacks(AppContext.getApplication());
  }

  public static void registerLifecycleCallbacks(Application application) {
    // 监听生命周期
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (shouldCount(activity)) {
          activityCount++;
        }
        Logger.log(TAG, "onActivityCreated ，mActivityCount:" + activityCount
                + "  name:" + activity.getComponentName());
        for (ActivityListener ils : (List<ActivityListener>) getListeners()) {
          ils.onCreated(activity);
        }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (shouldCount(activity)) {
          activityCount--;
        }
        Logger.log(TAG, "onActivityDestroyed ，mActivityCount:" + activityCount
                + "  name:" + activity.getComponentName());
        for (ActivityListener ils : (List<ActivityListener>) getListeners()) {
          ils.onDestroyed(activity);
        }
        // Zero can be reached more than once per process, and launchTime is never reset, so each
        // report measures from init. For example, a launch at 10,000 ms and a zero at 75,500 ms
        // reports 65.5 seconds.
        if (activityCount == 0) {
          long forgetTime = System.currentTimeMillis() - getLaunchTime();
          float forgetS = (float) forgetTime / 1000;
          SessionReporter.INSTANCE.reportDuration(forgetS);
          // Runs only after every listener has received onDestroyed for this activity.
          for (ActivityListener ils : (List<ActivityListener>) getListeners()) {
            ils.onAllDestroyed();
          }
        }
      }

      @Override
      public void onActivityResumed(Activity activity) {
        for (ActivityListener ils : (List<ActivityListener>) getListeners()) {
          ils.onResumed(activity);
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
        startedCount++;
        postDispatch(activity);
      }

      @Override
      public void onActivityStopped(Activity activity) {
        startedCount--;
        postDispatch(activity);
      }

      /**
       * 延迟分发，保证在onPause等操作之后触发
       */
      private void postDispatch(final Activity activity) {
        Handler handler = new Handler(activity.getMainLooper());

        // A zero delay still queues the work behind messages already on the main looper, so
        // dispatch happens after the current lifecycle step finishes.
        handler.postDelayed(() -> dispatchActivityCount(activity), 0L);
      }

      private void dispatchActivityCount(Activity activity) {
        // The count is read when the task runs, not when it was posted, so two quick changes both
        // report the final value. A negative count notifies no one.
        if (startedCount == 0) {
          for (ActivityListener child : (List<ActivityListener>) getListeners()) {
            child.onBackground(activity);
          }
        } else if (startedCount > 0) {
          for (ActivityListener child : (List<ActivityListener>) getListeners()) {
            child.onForeground(activity, startedCount);
          }
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }
    });
  }

  /**
   * Every method has an empty default, so a listener overrides only the events it needs.
   */
  public static abstract class ActivityListener {
    public void onCreated(Activity activity) {
    }

    public void onDestroyed(Activity activity) {
    }

    public void onResumed(Activity topActivity) {
    }

    public void onAllDestroyed() {
    }

    public void onBackground(Activity activity) {
    }

    public void onForeground(Activity activity, int startedCount) {
    }
  }
}
