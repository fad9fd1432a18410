/*
 * Callback DialogManager implements to learn that a dialog was dismissed.
 */
package com.cyvonex.app.utils.ui.dialog;

public interface IDialogListener {

    interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }
}
