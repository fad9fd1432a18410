/*
 * Both logging hooks have empty bodies, so calling either has no effect.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

public class MetricsLogger {
  public static final String TAG = "ShowMetrics";

  public static void logApplication(Application application, String from) {
  }

  public static void logActivity(Activity activity, String from) {
  }
}
