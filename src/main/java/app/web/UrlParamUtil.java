/*
 * Adds room state parameters to http and https urls, unless the url already carries one of the
 * keys roomId, isMaster or device. appendCommonParams checks, in order, for empty input, the
 * VipLog enabled check, the scheme, existing control keys and an empty parameter map, and returns
 * the url unchanged at each exit.
 */
package app.web;

import android.net.Uri;
import android.text.TextUtils;

import app.log.VipLog;
import app.webview2.RoomParams;

import java.util.Map;
import java.util.Set;

public class UrlParamUtil {
    public static final String TAG = "MoreControlByOneUtil";

    //是否有管控参数
    public static boolean hasControlParam(String url) {
        // Logs every checked url at error level; a null url is logged as the text null.
        VipLog.error(TAG, "" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        Set<String> set = uri.getQueryParameterNames();
        if (set == null || set.isEmpty()) {
            return false;
        }
        for (String key : set) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // Only key names matter, so ?roomId= with an empty value still counts as a control
            // parameter.
            if (key.equals("roomId") || key.equals("isMaster") || key.equals("device")) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param url 原始url
     * @return 追加状态参数(输入"")
     */
    public static String appendCommonParams(String url) {
        // Null or empty input gives an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (!VipLog.isEnabled()) {
            return url;
        }

        if (!isHttpUrl(url)) {
            return url;
        }

        if (hasControlParam(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Uri.Builder uriBuilder = uri.buildUpon();
        Map<String, String> params = RoomParams.buildRoomParams();
        if (params.isEmpty()) {
            return url;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // appendQueryParameter encodes each key and value and adds them after any existing
            // query parameters.
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uriBuilder.build().toString();
    }

    /**
     * 是否为http或https链接
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        boolean isHttps = url.startsWith("https://");
        return url.startsWith("http://") || isHttps;
    }
}
