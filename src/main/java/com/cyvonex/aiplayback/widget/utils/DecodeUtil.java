/*
 * URL-decodes as UTF-8 again and again until the result stops changing, so "%2520" becomes "%20"
 * and then a space. Any exception, including the one from null input or a malformed escape, makes
 * it return null.
 */
package com.cyvonex.aiplayback.widget.utils;

import java.net.URLDecoder;

public class DecodeUtil {
    public static String decode(String value) {
        try {
            String decode = "";
            while (!decode.equals(value)) {
                decode = value;
                value = URLDecoder.decode(value, "UTF-8");
            }
            return value;

        } catch (Exception e) {
            return null;
        }
    }
}
