/*
 * Computes the lowercase hex MD5 digest of a string. It returns an empty string when the input is
 * null or empty, or when the platform has no MD5 provider.
 */
package com.cyvonex.sdk.raptor.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {

    public static String md5(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(token.getBytes());
            String md5Str = "";
            for (byte bt : messagedigest.digest()) {
                // Masking with 0xff turns a signed byte such as -1 into 255, so toHexString yields
                // ff, not ffffffff.
                int iNum = bt & 0xff;
                String str = Integer.toHexString(iNum);
                // A value like 10 gives a single digit, a, and is padded to 0a. This keeps every
                // byte at two characters, so the result is 32 characters long.
                if (str.length() == 1) {
                    str = "0" + str;
                }
                md5Str = md5Str + str;
            }
            return md5Str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

}
