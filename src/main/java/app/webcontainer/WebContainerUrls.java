/*
 * Builds the web container address by adding roomId and uid query parameters to a fixed base URL,
 * and reads uid back out of such an address.
 */
package app.webcontainer;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.app.playback.utils.LogUtils;

public class WebContainerUrls {
    public static final String TAG = "WebContainerHelper";
    public static final String BASE_URL =
            "https://api.duobeiyun.com/dcw/app/container";

    /**
     * 组织网址参数
     * @param roomId - 房间id
     * @param uid - 用户id
     * @return String
     */
    public static String buildContainerUrl(String roomId, String uid) {
        Uri u = Uri.parse(BASE_URL);
        if (u == null) {
            return BASE_URL;
        }
        Uri.Builder builder = u.buildUpon();

        // Null or empty values are left out instead of being added as empty parameters. For
        // example, roomId "12" with a null uid gives the base URL followed by "?roomId=12".
        if (!TextUtils.isEmpty(roomId)) {
            builder.appendQueryParameter("roomId", roomId);
        }

        if (!TextUtils.isEmpty(uid)) {
            builder.appendQueryParameter("uid", uid);
        }
        // The Uri builder percent-encodes each value, so a uid containing "&" stays one parameter.
        String address = builder.build().toString();
        LogUtils.logDebugWithTag(TAG, "address=" + address);
        return address;
    }

    /**
     * 从网址中获取uid
     * @param url - 网址
     * @return String
     */
    public static String getUidFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }

        // Returns null when the URL has no uid parameter. getQueryParameter decodes the value, so
        // it returns what buildContainerUrl encoded.
        String uid = uri.getQueryParameter("uid");
        return uid;
    }
}
