/*
 * Sends HiAnalytics events tagged with the current student and parent ids, and sets the SDK
 * channel. Both calls do nothing until setEnabled(true) runs, so it must come first.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.cyvonex.zalrera.account.AccountAccessor;

public class AnalyticsReporter {
  public static boolean enabled;

  public static void setEnabled(boolean enabled) {
    AnalyticsReporter.enabled = enabled;
  }

  public static void reportEvent(Context context, String eventId, Bundle bundle) {
    if (enabled) {
      if (bundle == null) {
        bundle = new Bundle();
      }
      // A null bundle is replaced first. Both ids are written as text and overwrite any caller
      // entries that use the same keys.
      bundle.putString("student_id",
              String.valueOf(AccountAccessor.Companion.getInstance().getCurrentStudentId()));
      bundle.putString("parent_id",
              String.valueOf(AccountAccessor.Companion.getInstance().getParentId()));
      HiAnalytics.getInstance(context).onEvent(eventId, bundle);
    }
  }

  public static void initAnalytics(Context context, boolean debug) {
    if (enabled) {
      if (debug) {
        HiAnalyticsTools.enableLog();
      }
      HiAnalytics.getInstance(context).setChannel("AppGallery");
    }
  }
}
