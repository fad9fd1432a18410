/*
 * Adapts a platform Dialog to BaseDialog: doShow hooks the dialog's own dismiss callback to
 * dismiss(), so closing it by any means clears the shown flag and notifies the listener.
 */
package com.cyvonex.app.utils.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogWrapper extends BaseDialog {

    public Dialog dialog;

    public DialogWrapper(Activity activity, Dialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    public void doDismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();

        if (dismissListener == null) {
            return;
        }
        // Clearing the listener keeps a later pass, such as dismiss() run from the platform
        // callback, from notifying twice.
        dismissListener.onDismiss(this);
        dismissListener = null;
    }

    @Override
    public void doShow() {
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismiss();
            }
        });
        dialog.show();
    }
}
