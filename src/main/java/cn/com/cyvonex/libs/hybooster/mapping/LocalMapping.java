package cn.com.cyvonex.libs.hybooster.mapping;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.MImeUtils;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Convert the URL to the offline service
 */
public class LocalMapping {

    /**
     * Checks that a file:// url points to an existing local file
     */
    public static boolean localUrlMapping(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("file://")) {
            return false;
        }
        URL u;
        try {
            u = new URL(url);
            File file = new File(u.getPath());
            if (file.exists()) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Malformed URLs and paths with no file on disk both end here with false.
        return false;
    }


    /**
     * Only the URL path goes to convertToLocal, so host and query play no part. The converted URL
     * is returned only when its file exists, otherwise an empty string.
     */
    public static String localMatcher(String origin) {
        URL u;
        try {
            u = new URL(origin);
        } catch (MalformedURLException e) {
            HyboosterLog.print("MalformedURLException:" + origin);
            return "";
        }
        String localUrl = HyBooster.convertToLocal(u.getPath());
        if (!TextUtils.isEmpty(localUrl)) {
            try {
                URL localU = new URL(localUrl);
                File file = new File(localU.getPath());
                if (file.exists()) {
                    return localUrl;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static String generLocalUrl(String originUrl) {
        if (!TextUtils.isEmpty(originUrl) && originUrl.startsWith("file://")) {
            if (originUrl.contains(",")) {
                String[] sp = originUrl.split(",");
                originUrl = sp[0];
                if (!originUrl.startsWith("file://")) {
                    originUrl += "file://";
                }
            }
            return originUrl;
        }
        return "";
    }

    public static String generTargetUrl(String originUrl) {
        if (!TextUtils.isEmpty(originUrl) && (originUrl.startsWith("http://") || originUrl.startsWith("https://"))) {
            //匹配到的url
            URL u = null;
            String innerOriginUrl = originUrl;
            try {
                u = new URL(originUrl);
                //替换后的url
                String newUrl = u.getProtocol() + "://" + u.getHost() + u.getPath();
                originUrl = newUrl;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (!Utils.isHtml(innerOriginUrl) && u != null) {
                // next check
                String tmp = HyBooster.convertToLocal(originUrl);
                if (!TextUtils.isEmpty(tmp)) {
                    if (Utils.isHtml(tmp)) {
                        originUrl += "/" + tmp.replaceAll("file://", "");
                    }
                }
            }
            // The full original URL is tried first; the normalised, possibly extended one is only
            // a fallback.
            String tmp = HyBooster.convertToLocal(innerOriginUrl);
            if (TextUtils.isEmpty(tmp)) {
                return HyBooster.convertToLocal(originUrl);
            }
            return tmp;
        }
        return "";
    }


    public static String generMineUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "*/*";
        }
        URL u = null;
        String mime = "*/*";
        try {
            u = new URL(url);
            File file = new File(u.getPath());
            String guessedMime;
            guessedMime = MImeUtils.guessMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            if (TextUtils.isEmpty(guessedMime)) {
                return mime;
            }
            return guessedMime;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return mime;
    }


}
