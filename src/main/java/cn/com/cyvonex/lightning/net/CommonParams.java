/*
 * Builds a fresh HashMap of header fields or of query parameters for network requests, filling
 * every value from static getters of the CommonParamsUtils class in the vkpreclass.net package.
 * Each call reads device, app and session state again at that moment. getConfigParams repeats most
 * of getCommonParams' keys, leaves out mod, man, dis, net and apn, and adds the caller's key, an
 * appid and a millisecond timestamp.
 */
package cn.com.cyvonex.lightning.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求统一添加的参数
 *
 */
public class CommonParams {

  /**
   * 获取网络请求公共头部参数
   */
  public static Map<String, String> getCommonHeader(Context context) {
    // A new map is made on each call, so a caller can change its copy without touching maps handed
    // to other requests.
    Map<String, String> headerParams = new HashMap<>();

    headerParams.put("X-Request-ID", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getDeviceId(context));
    headerParams.put("X-CLIENT-IP", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getIpAddressString());
    headerParams.put("X-CLIENT-UA", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getUserAgent(context));
    // The Authorization value is read at call time, so a header map built before a session change
    // still carries the old value.
    headerParams.put("Authorization", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getAuthorization());

    return headerParams;
  }

  /**
   * 公共参数
   */
  public static Map<String, String> getCommonParams(Context context) {
    // The keys are the short codes sent as parameter names, so renaming one changes what the
    // request carries.
    Map<String, String> commonParams = new HashMap<>();
    commonParams.put("uid", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getUID(context));
    commonParams.put("app", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getApp());
    commonParams.put("tn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getTn(context));
    commonParams.put("vn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getVN(context));
    commonParams.put("vc", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getVC(context));
    commonParams.put("os", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getOS());
    commonParams.put("ovn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getOVN());
    commonParams.put("ovc", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getOVC());
    commonParams.put("mod", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getMod());
    commonParams.put("man", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getMan());
    commonParams.put("dis", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getDis(context));
    commonParams.put("den", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getDen(context));
    commonParams.put("net", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getNet(context));
    commonParams.put("apn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getApn(context));
    commonParams.put("svn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getSVN());
    commonParams.put("svc", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getSVC());
    return commonParams;
  }

  /**
   * 配置接口公共参数
   */
  public static Map<String, String> getConfigParams(Context context, String key) {
    Map<String, String> commonParams = new HashMap<>();
    // The caller's key goes in unchecked, and HashMap accepts a null key value as a null entry.
    commonParams.put("key", key);
    commonParams.put("uid", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getUID(context));
    commonParams.put("app", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getApp());
    commonParams.put("tn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getTn(context));
    commonParams.put("vn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getVN(context));
    commonParams.put("vc", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getVC(context));
    commonParams.put("os", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getOS());
    commonParams.put("ovn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getOVN());
    commonParams.put("ovc", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getOVC());
    commonParams.put("den", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getDen(context));
    commonParams.put("svn", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getSVN());
    commonParams.put("svc", cn.com.cyvonex.vkpreclass.net.CommonParamsUtils.getSVC());
    // Unlike the other entries, appid is a constant string and not read from a getter.
    commonParams.put("appid", "YOUR_APP_ID");
    // Milliseconds since the epoch become decimal text through concatenation, so the value changes
    // on each call and two maps from this method differ here.
    commonParams.put("timestamp", System.currentTimeMillis() + "");
    return commonParams;
  }
}
