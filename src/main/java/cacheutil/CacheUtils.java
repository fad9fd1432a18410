/*
 * Hashes the url's UTF-8 bytes with MD5 and writes each byte as two hex digits, which gives a
 * 32-character name that is the same for equal urls.
 */
package cacheutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names of cached files: the lower-case hex MD5 of the url. */
public class CacheUtils {

    public static String urlToName(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x pads each byte, so 0x0a becomes "0a"; a negative byte prints as its
                // unsigned value, so -1 becomes "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
