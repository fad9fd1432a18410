/*
 * Static helpers: decode URL-decodes a string as UTF-8 until it stops changing, and phoneIsInUse
 * asks the telecom service whether a call is active, answering false whenever it cannot check.
 */
package com.cyvonex.studypad.module_hyper.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.cyvonex.study.utils.ApplicationHelper;

import java.net.URLDecoder;

public class DecodeUtil {

    //递归解码
    public static String decode(String oldUrl){
        try {
            String newUrl = oldUrl;
            String lastUrl = "";
            // Repeats until a pass changes nothing, e.g. "a%2520b" becomes "a%20b", then "a b",
            // and a third pass leaves "a b" as it was, which ends the loop.
            while (!lastUrl.equals(newUrl)) {
                lastUrl = newUrl;
                newUrl = URLDecoder.decode(newUrl,"UTF-8");
            }
            return newUrl;
        } catch (Exception e) {
            // A malformed escape or a null input throws here and yields null.
            return null;
        }
    }

    public static boolean phoneIsInUse() {
        boolean phoneInUse = false;
        try {
            // Only above API 23 with READ_PHONE_STATE granted is the telecom service asked;
            // otherwise the result stays false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { //大于 6.0
                if (ContextCompat.checkSelfPermission(ApplicationHelper.getmAppContext(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    TelecomManager telecomManager = (TelecomManager) ApplicationHelper.getmAppContext().getSystemService(Context.TELECOM_SERVICE);
                    phoneInUse = telecomManager.isInCall();
                }
            }
        } catch (Exception e) {
            phoneInUse = false;
        }
        return phoneInUse;
    }
}
