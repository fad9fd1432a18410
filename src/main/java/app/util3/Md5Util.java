/*
 * Produces MD5 digests of strings as hex, either the full 32 characters or the middle 16, in lower
 * or upper case. The three other methods call md5 and then uppercase the result, take characters 8
 * through 23, or both.
 */
package app.util3;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Null or empty input gives "" here, while the other three methods give null.
     */
    public static String md5(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return "";
        }
        String s = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes());
            for (byte b : bytes) {
                // Masking turns a signed byte such as -16 into 240, so toHexString gives "f0"
                // rather than "fffffff0".
                int i = b & 0xff;
                String hex = Integer.toHexString(i);
                // Pads single digits, for example 0x0a to "0a", keeping two characters per byte
                // and 32 in total.
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                s += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String md5Short16(String origin) {
        if (StringUtils.isNullOrEmpty(origin)) {
            return null;
        }
        origin = md5(origin);
        // Keeps 16 of the 32 hex characters, skipping the first 8 and the last 8.
        origin = origin.substring(8, 24);
        return origin;
    }

    public static String md5Short16Upper(String origin) {
        if (StringUtils.isNullOrEmpty(origin)) {
            return null;
        }
        origin = md5(origin).toUpperCase();
        origin = origin.substring(8, 24);
        return origin;
    }

    public static String md5Upper(String origin) {
        if (StringUtils.isNullOrEmpty(origin)) {
            return null;
        }
        origin = md5(origin).toUpperCase();
        return origin;
    }
}
