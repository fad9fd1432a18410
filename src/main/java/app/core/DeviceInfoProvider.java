/*
 * Builds string maps of device, app, screen, network and channel details. buildDeviceParams first
 * refreshes the two channel fields from the manifest meta-data through loadChannelInfo. It then
 * copies them into the map alongside build, display and connectivity values. getCommonParams
 * layers version entries on top of that map. The instance fields are the state shared between
 * these steps.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import app.context.AppContext;
import app.util3.AppUtils;
import com.cyvonex.study.utils.DeviceUtils;

import com.melderio.cyvonex.engine.utils.ScreenUtils;
import com.cyvonex.app.identy.IdentityManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoProvider {
  public String channelId = "";
  public String channel = "";

  /**
   * Returns "" when there is no active network, or when its type is neither Wi-Fi nor mobile, for
   * example Ethernet.
   */
  public static String getNetworkType(Context context) {
    ConnectivityManager connMgr =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    if (networkInfo == null) {
      return "";
    } else {
      return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi":(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? "Mobile" : "");
    }
  }

  public Map<String, String> getCommonParams(Context context) {
    final Map<String, String> deviceParams = buildDeviceParams(context);
    deviceParams.put("app_version", DeviceUtils.getVersionName());
    // Replaces the "vn" entry that buildDeviceParams already set with this fixed string.
    deviceParams.put("vn", "4.10.10");
    return deviceParams;
  }

  public Map<String, String> getEmptyParams() {
    return new HashMap<>();
  }

  public Map<String, String> buildDeviceParams(Context context) {
    Map<String, String> deviceParams = new HashMap<>();
    // Must run before the channel entries below, because they read the fields this call rewrites.
    loadChannelInfo(context);
    String authId = IdentityManager.readAndroidId(AppContext.getApplication());
    String displayInfo = null;
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Height comes first, in raw pixels for the current orientation: a portrait 1080x2400 screen
    // gives "2400_1080".
    displayInfo = displayMetrics.heightPixels + "_" + displayMetrics.widthPixels;
    String densityInfo = String.valueOf(displayMetrics.density);
    deviceParams.put("uid", authId);
    deviceParams.put("app", AppUtils.getAppName(context));
    deviceParams.put("appClient", "zalreRa");
    deviceParams.put("vn", DeviceUtils.getVersionName());
    deviceParams.put("vc", String.valueOf(DeviceUtils.getVersionCode()));
    deviceParams.put("svc", String.valueOf(DeviceUtils.getVersionName()));
    deviceParams.put("os", "a");
    deviceParams.put("ovn", Build.VERSION.RELEASE);
    deviceParams.put("ovc", String.valueOf(Build.VERSION.SDK_INT));
    deviceParams.put("mod", Build.MODEL);
    deviceParams.put("man", Build.MANUFACTURER);
    deviceParams.put("dis", displayInfo);
    deviceParams.put("den", densityInfo);
    deviceParams.put("channel", this.channel);
    deviceParams.put("channelId", this.channelId);
    deviceParams.put("net", getNetworkType(context));
    deviceParams.put("aid", context.getPackageName());
    deviceParams.put("sbh", String.valueOf(ScreenUtils.getStatusBarHeight(context, ScreenUtils.getStatusBarResId(context))));
    return deviceParams;
  }

  public final void loadChannelInfo(Context context) {
    String packageName = context.getPackageName();
    Bundle metaData = null;
    // A NameNotFoundException or any other failure is swallowed, which leaves both fields as ""
    // after the reset below.
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      metaData = info.metaData;
    } catch (Exception e) {
      //ignore
    }
    // The reset stops a value from an earlier call surviving when the meta-data is missing.
    this.channel = "";
    this.channelId = "";
    if (metaData != null) {
      this.channel = metaData.getString("channel", "");
      // get is used instead of getString so that a numeric meta-data value is still turned into
      // text; a missing key yields "null".
      this.channelId = String.valueOf(metaData.get("channel_id"));
    }
  }
}
