/*
 * Makes sure the app may draw overlays, then starts FloatingService and reports the outcome
 * through a static EyesSwitchListener. launch stores the listener and the auto flag in static
 * fields, because the Intent carries nothing, and the opening flag blocks a second launch until
 * onDestroy clears it. When autoRequest is set, onCreate checks the permission. If it is missing,
 * the user is sent to the system overlay settings, and onActivityResult re-reads the permission to
 * fail with code 1 or succeed, start the service and finish.
 */
package com.cyvonex.appengine.eyeshield;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class FloatSplashActivity extends Activity {
  public static EyesSwitchListener switchListener;
  public static boolean autoRequest;
  public static boolean opening = false;

  public static void launch(Context context, boolean auto, EyesSwitchListener listener) {
    switchListener = listener;
    autoRequest = auto;
    // A launch made while another is still open fails with code 2 and starts no activity.
    if (opening) {
      if (listener != null) {
        listener.onFailure(2, "正在打开中，请稍后");
      }
      return;
    }
    opening = true;
    Intent intent = new Intent(context, FloatSplashActivity.class);
    // NEW_TASK is required because context may be a non-Activity context such as a service or the
    // application.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public void checkPermissionAndStart() {
    if (!Settings.canDrawOverlays(this)) {
      // Request code 0 is the one onActivityResult matches; the result code it returns is ignored
      // and the permission is read again instead.
      startActivityForResult(new Intent
                      (Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName())),
          0);
    } else {
      if (switchListener != null) {
        switchListener.onSuccess();
      }
      startService(new Intent(this, FloatingService.class));
      finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 0) {
      if (!Settings.canDrawOverlays(this)) {
        if (switchListener != null) {
          switchListener.onFailure(1, "授权失败");
        }
        finish();
      } else {
        if (switchListener != null) {
          switchListener.onSuccess();
        }
        startService(
            new Intent(this, FloatingService.class));
        finish();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (autoRequest) {
      checkPermissionAndStart();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing these lets the next launch go ahead and drops the listener reference held by the
    // static field.
    opening = false;
    switchListener = null;
  }

  @Override
  @SensorsDataInstrumented
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    PushAutoTrackHelper.onNewIntent(this, intent);
  }

}
