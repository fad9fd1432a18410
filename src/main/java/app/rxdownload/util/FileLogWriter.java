/*
 * Computes a hex MD5 fingerprint of the first signing certificate that the package manager reports
 * for this app. Any failure, including a missing package or an empty signature list, yields an
 * empty string instead of an exception, so callers must treat "" as unknown.
 */
package app.rxdownload.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * The app's sign for upload requests: MD5 (hex) of the app's signing certificate, "" when it
 * can't be read.
 */
public class FileLogWriter {

    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so a successful result is always 32
                // characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
