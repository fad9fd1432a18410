/*
 * Deprecated static helpers that build and show Android dialogs right away: a loading dialog whose
 * view is inflated from a layout resource, a two-button confirm dialog and a one-button alert.
 * Each button click is reported to the Sensors Data auto-track helper after its own handling runs.
 */
package com.cyvonex.app.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

@Deprecated
public final class AlertDialogUtils {

    private AlertDialogUtils() {
    }

    /**
     * Always shows a loading dialog that neither the back key nor a touch outside can cancel.
     */
    public static Dialog showLoadingDialog(Context context) {
        return createLoadingDialog(context, false);
    }

    /**
     * Returns null without showing anything when the activity is finishing and throws for any
     * context that is not an Activity, so callers must check for null before dismissing.
     */
    public static Dialog createLoadingDialog(Context context,boolean isCancelable) {
        if ((context instanceof Activity)) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        } else {
            throw new RuntimeException("the context: " + context.toString() + " mast be a activity");
        }
        Dialog lodingDialog = new Dialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lib_framework_layout_loading, null);
        view.setVisibility(View.VISIBLE);
        final Window window = lodingDialog.getWindow();
        // Turns off the dimming of the screen behind the dialog, so only the loading view appears
        // over the activity.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window features must be requested before setContentView, which is why this call comes
        // ahead of setting the content.
        lodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lodingDialog.setContentView(view);
        lodingDialog.setCanceledOnTouchOutside(false);
        lodingDialog.setCancelable(isCancelable);
        lodingDialog.show();
        return lodingDialog;
    }

    public static void showConfirmDialog(Context context, String content, String positiveText, String negativeText, final PositiveButtonOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener must be non-null; it runs before the click is tracked.
                        listener.positiveButtonOnClick();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the dialog; no callback is offered for
                        // it.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create()
                .show();
    }


    public static void showAlertDialog(Context context, String content, String positiveText) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create()
                .show();
    }

    /**
     * Callback for the positive button of the confirm dialog; it takes no arguments, so it cannot
     * tell which dialog fired it.
     */
    public interface PositiveButtonOnClickListener {
        void positiveButtonOnClick();
    }
}
