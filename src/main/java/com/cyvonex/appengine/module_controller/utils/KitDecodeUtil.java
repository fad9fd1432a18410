/*
 * Holds three static helpers: a URL decoder that peels off any number of encoding layers, a
 * single-pass UTF-8 URL encoder, and a check for whether the device is in a call. None of them
 * throws. Failures come back as null or false.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.cyvonex.appengine.utils.ApplicationHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class KitDecodeUtil {
    // Decodes repeatedly until the value no longer changes
    public static String decode(String str) {
        try {
            // Example: "%2541" becomes "%41", then "A", then "A" again, which ends the loop. A
            // null input or a malformed escape such as "%zz" throws inside the loop, and null is
            // returned.
            String old = "";
            while (!old.equals(str)) {
                old = str;
                str = URLDecoder.decode(str, "UTF-8");
            }
            return str;
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean phoneIsInUse() {
        boolean phoneInUse = false;
        try {
            // Needs an SDK level above M and a granted READ_PHONE_STATE permission. If either is
            // missing, or anything throws, the method reports false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(ApplicationHelper.getAppContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelecomManager telecomManager = (TelecomManager) ApplicationHelper.getAppContext().getSystemService(Context.TELECOM_SERVICE);
                phoneInUse = telecomManager.isInCall();
            }
        } catch (Exception e) {

        }

        return phoneInUse;
    }
}
