/*
 * Removes the query part of a url while keeping scheme, path and fragment; null or empty input is
 * returned as it is.
 */
package app.web;

import android.net.Uri;
import android.text.TextUtils;

/**
 * url工具类
 */
public class UrlUtil {

    public static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);
        if (uri != null) {
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            uri = builder.build();
        }
        return uri != null ? uri.toString() : url;
    }

}
