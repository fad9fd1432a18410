/*
 * Starts phone calls in two ways: a direct call that needs the CALL_PHONE permission, and opening
 * the dialer with the number filled in, which needs no permission. showDialPrompt wraps the dialer
 * path in a dialog whose click listener dials.
 */
package app.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import app.dialog.DialogHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PhoneUtil {
    public static final String EMPTY_STRING = "";
    public static final int PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public static void callPhone(Context context, String phoneNumber) {
        // The intent is built before the check; without the permission the method returns quietly
        // and nothing is started or requested.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }


    public static void dialPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets this start from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 提示拨打电话
     */
    public static void showDialPrompt(final Activity activity, final String phoneNumber, String message, String btnText) {
        DialogHelper.showDialog(activity, phoneNumber, message, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dials rather than calls, so this button works without CALL_PHONE.
                dialPhone(activity, phoneNumber);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

        }, btnText, null, null);
    }
}
