/*
 * Resolves a MIME type for an extension from a fixed web table first, then from the platform's
 * MimeTypeMap. The lookup never returns null.
 */
package cn.com.cyvonex.libs.hybooster;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The MIME type of an offline resource by its file extension (web types first, then the system's table). */
public class MImeUtils {
    /**
     * Keys are lower case without a dot, matching what guessMimeTypeFromExtension normalizes to.
     * These entries win over whatever the device's own table holds.
     */
    private static final Map<String, String> WEB_TYPES = new HashMap<>();

    static {
        WEB_TYPES.put("html", "text/html");
        WEB_TYPES.put("htm", "text/html");
        WEB_TYPES.put("js", "application/javascript");
        WEB_TYPES.put("css", "text/css");
        WEB_TYPES.put("json", "application/json");
        WEB_TYPES.put("png", "image/png");
        WEB_TYPES.put("jpg", "image/jpeg");
        WEB_TYPES.put("jpeg", "image/jpeg");
        WEB_TYPES.put("gif", "image/gif");
        WEB_TYPES.put("webp", "image/webp");
        WEB_TYPES.put("svg", "image/svg+xml");
        WEB_TYPES.put("ico", "image/x-icon");
        WEB_TYPES.put("woff", "font/woff");
        WEB_TYPES.put("woff2", "font/woff2");
        WEB_TYPES.put("ttf", "font/ttf");
        WEB_TYPES.put("mp3", "audio/mpeg");
        WEB_TYPES.put("mp4", "video/mp4");
    }

    /** "" when the extension is unknown. */
    public static String guessMimeTypeFromExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        // Locale.US keeps the lower-casing stable under locales with other case rules for letters
        // such as I.
        String ext = extension.toLowerCase(Locale.US);
        // Both ".js" and "js" are accepted: ".JS" becomes "js" and maps to application/javascript.
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        String type = WEB_TYPES.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "" : type;
    }
}
