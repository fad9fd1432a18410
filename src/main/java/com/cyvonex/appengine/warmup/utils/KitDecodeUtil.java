/*
 * Static helpers for an MD5 hex digest, repeated URL decoding, URL encoding, and checking whether
 * a phone call is in progress.
 */
package com.cyvonex.appengine.warmup.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.cyvonex.appengine.utils.ApplicationHelper;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class KitDecodeUtil {
    public KitDecodeUtil() {
    }

    public static String MD5Encode(String src) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(src.getBytes());
            // Signum 1 makes the digest read as a positive number, so toString(16) has no minus
            // sign but drops leading zero digits.
            BigInteger bi = new BigInteger(1, instance.digest());
            String md5 = bi.toString(16);
            // Left-pads to 32 hex characters; for example, a 31-character result gains one leading
            // "0".
            return String.format("%32s", md5).replace(' ', '0');
        } catch (Exception e) {
            // On failure the input comes back unchanged instead of a hash.
            return src;
        }
    }

    public static String decode(String str) {
        try {
            String lastStr = "";
            // Decodes until the string stops changing, so "%2541" becomes "%41", then "A", then
            // the loop ends.
            while (!lastStr.equals(str)) {
                lastStr = str;
                str = URLDecoder.decode(str, "UTF-8");
            }
            return str;
        } catch (Exception e) {

        }
        // Reached only when decoding throws, for example on a malformed percent sequence.
        return null;
    }

    public static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 检测手机是否正在通话中
     *
     * @return true 表示正在通话中
     */
    public static boolean phoneIsInUse() {
        boolean phoneInUse = false;
        try {
            // Needs an API level above 23 and a granted READ_PHONE_STATE; otherwise, or on any
            // exception, the result stays false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ApplicationHelper.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) ApplicationHelper.getAppContext().getSystemService(Context.TELECOM_SERVICE);
                phoneInUse = telecomManager.isInCall();
            }
        } catch (Exception e) {
        }
        return phoneInUse;
    }

}
