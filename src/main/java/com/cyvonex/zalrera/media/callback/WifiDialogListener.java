/*
 * Callback pair that is handed a Dialog to show and told on dismissal whether to continue.
 */
package com.cyvonex.zalrera.media.callback;

import android.app.Dialog;

public interface WifiDialogListener {

    void showDialog(Dialog dialog);

    void dismissDialog(boolean isContinue);
}
