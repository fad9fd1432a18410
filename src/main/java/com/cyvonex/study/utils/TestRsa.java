/*
 * Produces lowercase MD5 hex digests, and RSA-encrypted, Base64-encoded strings for a password or
 * a phone number. getPass and getPhone encode the text as UTF-8, encrypt it through RSACoder with
 * LOGIN_PUBLIC_KEY, and Base64 the result, with the line breaks that Base64.DEFAULT adds. Any
 * failure, including a null returned by RSACoder, gives "". Neither method uses its Context
 * parameter.
 */
package com.cyvonex.study.utils;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TestRsa {

    public static final String LOGIN_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaJG/EixMUS5prtp5+x3vFrfjH\n"
                    +
                    "NWzZT/EagAnKteZlKvVIqOHAUqfYOH4fxfubGTgtTWb92WE46vhD3XDLynbmKPA4\n"
                    +
                    "QtiE4X0AQMsabZfJZt/nXA98QMsIhCbZSJuPge4Dvf44VZ2nrGbcxqYmUB14Nnwt\n"
                    +
                    "TqwykOE/g8QmHODFpQIDAQAB";

    public static String md5HexDigest(String value) {
        try {
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(value.getBytes("UTF-8"));
            for (int i = 0; i < hash.length; i++) {
                // Bytes below 0x10 get a leading zero so that every byte takes two characters. For
                // example, 0x05 gives "05" and 0xAB gives "ab", for 32 characters in all.
                if ((0xff & hash[i]) < 0x10)
                    hexString.append('0').append(Integer.toHexString(0xFF & hash[i]));
                else
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException ex) {
        }
        // Reached only when MD5 or UTF-8 is unavailable.
        return "";
    }

    public String getPass(Context context, String pass) {
        String passStr;
        try {
            // PKCS#1 v1.5 encryption adds random padding, so the same password gives different
            // output on each call.
            passStr = new String(
                    Base64.encode(RSACoder.encryptByPublicKey(pass.getBytes("UTF-8"), LOGIN_PUBLIC_KEY), Base64.DEFAULT));
        } catch (Exception e) {
            return "";

        }
        return passStr;

    }

    public String getPhone(Context context, String phone) {
        String phoneStr;
        try {
            phoneStr = new String(
                    Base64.encode(RSACoder.encryptByPublicKey(phone.getBytes("UTF-8"), LOGIN_PUBLIC_KEY), Base64.DEFAULT));
        } catch (Exception e) {
            return "";

        }
        return phoneStr;
    }

}
