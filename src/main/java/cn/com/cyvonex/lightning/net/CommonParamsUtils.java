/*
 * Static getters read device, app, network and session facts for request parameters; other helpers
 * compare version strings and describe the user environment as JSON. The class holds no state, and
 * each getter reads the platform again on every call. Lookup failures usually become "", "-1", -1
 * or null instead of exceptions. getDeviceId tries several identity sources in turn,
 * getAuthorization reads UserInfoManager, and getUserEnv combines many of the other getters into
 * one JSON string.
 */
package cn.com.cyvonex.lightning.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.lightning.utils.NetworkUtils;
import cn.com.cyvonex.lightning.utils.RootUtils;

import com.cyvonex.app.identy.IdentityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共参数工具类
 *
 */
public class CommonParamsUtils {
  /**
   * Android ID
   */
  public static String getUID(Context context) {
    // Same lookup as the private getAndroidId below: the Settings.Secure ANDROID_ID value for this
    // app's context.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * 类型：　（a = android）
   */
  public static String getOS() {
    return "a";
  }

  /**
   * App 名称
   */
  public static String getApp() {
    return "Androidpad";
  }

  public static String getUserAgent(Context context) {

    // Creates a WebView on every call just to read its default user-agent string, so each call
    // pays the cost of building a WebView.
    WebView webview = new WebView(context);
    WebSettings settings = webview.getSettings();
    String ua = settings.getUserAgentString();
    return ua;
  }

  /**
   * 通道名称
   */
  public static String getTn(Context context) {
    // Returns whatever the static SensorHelper.channel field holds when called.
    return SensorHelper.channel;
  }

  /**
   * App 版本名称。 例如：1.0.0.1207
   */
  public static String getVN(Context context) {
    // Reads versionName from this app's own PackageInfo; NameNotFoundException gives "".
    try {
      String pkName = context.getPackageName();
      String versionName =
          context.getPackageManager().getPackageInfo(pkName, 0).versionName;
      return versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  /**
   * Same lookup as getVC, but returns the int, with -1 when the package is not found.
   */
  public static int getVersionCode(Context context) {
    try {
      String pkName = context.getPackageName();
      int versionCode =
          context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
      return versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return -1;
    }
  }

  /**
   * Gives the same result as getVN; getUserEnv calls this one.
   */
  public static String getVersionName(Context context) {
    try {
      String pkName = context.getPackageName();
      String versionName =
          context.getPackageManager().getPackageInfo(pkName, 0).versionName;
      return versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  /**
   * App 版本号。例如：10。
   */
  public static String getVC(Context context) {
    try {
      // The int becomes text through concatenation, so 10 gives "10", and the error value "-1" is
      // a string too.
      int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      return versionCode + "";
    }
    catch (PackageManager.NameNotFoundException e) {
      return "-1";//获取包名出错
    }
  }

  /**
   * API 版本号
   */
  public static String getOVC() {
    return Build.VERSION.SDK_INT + "";
  }

  /**
   * API 版本名称
   *
   * @return 4.4.4
   */
  public static String getOVN() {
    return Build.VERSION.RELEASE;
  }

  /**
   * 系统版本号
   */
  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * 设备型号，例如：SCH-I959
   */
  public static String getMod() {
    return Build.MODEL;
  }

  /**
   * 设备厂商，例如：Samsumg
   */
  public static String getMan() {
    return Build.MANUFACTURER;
  }

  /************************************** 设备 ******************************************/

  /**
   * 设备分辨率。例如：1920_1080,先高度后宽度
   */
  public static String getDis(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // Height comes first, then width, taken from the current DisplayMetrics, so a 1080-wide,
    // 1920-high screen gives "1920_1080".
    return dm.heightPixels + "_" + dm.widthPixels;
  }

  /**
   * 密度,例如：3.0
   */
  public static String getDen(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // The float density becomes text, so 3.0f gives "3.0".
    return dm.density + "";
  }

  /**
   * 网络类型：WIFI 返回 0，其他返回网络子类型
   */
  public static String getNet(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // No service or no active network gives "", Wi-Fi gives "0", and any other network gives its
    // numeric subtype as text.
    if (manager == null) return "";
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null) return "";
    if (info.getType() == ConnectivityManager.TYPE_WIFI) return 0 + "";
    return String.valueOf(info.getSubtype());
  }

  /**
   * Apn
   */
  public static String getApn(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) return "";
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null) return "";
    String extraInfo = info.getExtraInfo();
    // A null extra info becomes "", so this method returns either "" or the extra info string and
    // never null.
    if (extraInfo == null) return "";
    return extraInfo;
  }

  /**
   * 启动器系统版本名称，例如：3.5.1,4.1
   */
  public static String getSVN() {
    // svn and svc are fixed literals ("2.2.2" and "222") and are not read from the system.
    return "2.2.2";
  }

  /**
   * 启动器系统版本号，例如：1
   */
  public static String getSVC() {
    return 222 + "";
  }

  /**
   * 本机器IP地址
   */
  public static String getIpAddressString() {
    try {
      // Interfaces are walked in the order the platform lists them, and the first non-loopback
      // IPv4 address is returned, skipping IPv6. If there is no such address or a SocketException
      // occurs, the result is "".
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface networkInterface = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress();
          }
        }
      }
    }
    catch (SocketException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 版本号比较
   *
   * @return 0：相等， 1：v1 > v2, -1：v1 < v2
   */
  public static int compareVersion(String v1, String v2) {
    // Equal strings return 0 at once. Otherwise the dot-separated segments are compared as
    // integers up to the shorter length. A non-numeric segment makes Integer.parseInt throw
    // NumberFormatException, and a null v1 throws on equals.
    if (v1.equals(v2)) {
      return 0;
    }
    String[] version1Array = v1.split("\\.");
    String[] version2Array = v2.split("\\.");
    int len = Math.min(version1Array.length, version2Array.length);
    int diff = 0;
    // 循环判断每位的大小
    int i = 0;
    for (; i < len; i++) {
      // Segments are compared as numbers, not text: for "1.10" against "1.9", the first pair gives
      // 1-1=0 and the second gives 10-9=1, so the result is 1.
      diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
      if (diff != 0) {
        break;
      }
    }
    // When all shared segments match, any remaining segment above zero makes that side larger:
    // "1.2" against "1.2.0" gives 0, and "1.2" against "1.2.1" gives -1.
    if (diff == 0) {
      for (int j = i; j < version1Array.length; j++) {
        if (Integer.parseInt(version1Array[j]) > 0) {
          return 1;
        }
      }
      for (int k = i; k < version2Array.length; k++) {
        if (Integer.parseInt(version2Array[k]) > 0) {
          return -1;
        }
      }
      return 0;
    }
    else {
      return diff > 0 ? 1 : -1;
    }
  }

  /**
   * 权限信息
   */
  public static String getAuthorization() {
    // Produces "parent <parentId> <token>" with single spaces; a null id or token is joined as the
    // text "null".
    String authorization = "parent " + UserInfoManager.getParentId() + " " + UserInfoManager.getToken();
    return authorization;
  }

  /**
   * 获取设备ID
   * ID获取方式：IdentityManager->androidId->macAddress->随机UUID
   */
  public static String getDeviceId(Context context) {
    // Each later fallback runs only while deviceId is still null or empty.
    String deviceId = IdentityManager.readAndroidId(context);
    if (deviceId == null || "".equals(deviceId)) {
      try {
        deviceId = getAndroidId(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (deviceId == null || "".equals(deviceId)) {
      try {
        // getMacAddress can return null, in which case replace throws and the catch leaves
        // deviceId unchanged; colons are stripped, so "0A:1B" becomes "0A1B".
        deviceId = getMacAddress(context).replace(":", "");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (deviceId == null || "".equals(deviceId)) {
      //都获取不到，就随机生成一个UUID作为deviceId
      deviceId = UUID.randomUUID().toString().replace("-", "");
    }

    return deviceId;
  }

  /**
   * android Id
   */
  private static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * MAC地址
   * 相关权限（android.permission.ACCESS_WIFI_STATE）
   *
   * @return mac地址
   */
  public static String getMacAddress(Context context) {
    String macAddress = null;
    try {
      NetworkInterface networkInterface = null;
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface candidate = en.nextElement();
        // Only the interface named wlan0, matched without regard to case, is used.
        if (candidate.getName().equalsIgnoreCase("wlan0")) {
          networkInterface = candidate;
          break;
        }
      }
      if (networkInterface != null) {
        byte[] addr = networkInterface.getHardwareAddress();
        if (addr == null || addr.length == 0) {
          // An empty or absent hardware address returns null right away, without trying the
          // WifiManager fallback below.
          return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : addr) {
          // %02X prints each byte as two upper-case hex digits, treating it as unsigned, so -1
          // gives "FF:"; the trailing colon is removed below.
          buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
          buf.deleteCharAt(buf.length() - 1);
        }
        macAddress = buf.toString();
      }
    }
    catch (SocketException e) {
    }

    // Reached when no wlan0 interface was found or the scan threw SocketException; the WifiManager
    // connection info then supplies the address, and that result may still be empty.
    if (TextUtils.isEmpty(macAddress)) {
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        macAddress = wifiManager.getConnectionInfo().getMacAddress();
      }
    }
    return macAddress;
  }

  /**
   * Synchronized on the class, so concurrent calls run one at a time. Any exception, including a
   * missing string resource when labelRes is 0, is caught and gives null.
   */
  public static synchronized String getAppName(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      int labelRes = packageInfo.applicationInfo.labelRes;
      return context.getResources().getString(labelRes);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 用户设备环境信息（JSON）
   */
  public static String getUserEnv(Context context, String uid) {
    // Builds {"msgl": [...], "uid": uid, "msgdetail": {...}}, where msgl is a positional list and
    // msgdetail repeats app and device facts under named keys.
    JSONObject envJson = new JSONObject();
    JSONArray msgList = new JSONArray();
    msgList.put(context.getPackageName() + " " + getVersionName(context));
    String deviceInfo = "设备型号: " + getMan() + "(" + getMod() + "); ";
    String systemInfo = "系统版本: " + getSystemVersion() + "; ";
    String rootInfo = "root: " + RootUtils.isDeviceRooted() + "; ";
    String networkInfo = "当前网络: " + NetworkUtils.getNetworkType(context) + "; ";
    // The order of entries in msgl is positional: package and version, then the device, system,
    // root and network line, then the IP, then three fixed strings.
    msgList.put(new StringBuffer().append(deviceInfo).append(systemInfo).append(rootInfo).append(networkInfo).toString());
    msgList.put(getIpAddressString());
    msgList.put("Built-in Microphone");
    msgList.put("前置摄像头");
    // Adds the literal text "null", not JSONObject.NULL.
    msgList.put("null");
    JSONObject detailJson = new JSONObject();
    try {
      detailJson.put("device", getMod());
      detailJson.put("ip", getIpAddressString());
      detailJson.put("buildversion", getVersionName(context));
      // getAppName can return null, and Android's JSONObject.put with a null value removes the
      // key, so displayname and appname are then absent.
      detailJson.put("displayname", getAppName(context));
      detailJson.put("bundleid", context.getPackageName());
      detailJson.put("osversion", getSystemVersion());
      detailJson.put("appname", getAppName(context));
      detailJson.put("appversion", getVersionName(context));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      envJson.put("msgl", msgList);
      envJson.put("uid", uid);
      envJson.put("msgdetail", detailJson);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return envJson.toString();
  }
}
