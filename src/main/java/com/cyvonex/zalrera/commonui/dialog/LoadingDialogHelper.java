/*
 * Each helper instance holds one loading dialog at a time; show dismisses the previous one before
 * building a new one. The new dialog is cancelable by back-press and outside touch, and its layout
 * is chosen by client name. show returns null without showing when the Activity is gone, when the
 * window is missing or when show throws. The dialog field still keeps that unshown dialog.
 */
package com.cyvonex.zalrera.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.cyvonex.zalrera.commonui.R;

import app.client.ClientHolder;

public class LoadingDialogHelper {

    public Dialog dialog;

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Dialog show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        dismiss();
        dialog = new Dialog(activity, R.style.common_ui_progress_style);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if ("fastApp".equals(ClientHolder.clientName)) {
            dialog.setContentView(R.layout.common_ui_parent_layout_loading);
        } else {
            dialog.setContentView(R.layout.common_ui_layout_loading);
        }
        Window window = dialog.getWindow();
        if(null == window){
            return null;
        }
        // Checked again after building, because the Activity may have started finishing in the
        // meantime.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // Any exception from show is swallowed and reported only as a null return.
        try {
            dialog.show();
        } catch (Exception e) {
            return null;
        }
        return dialog;
    }
}
