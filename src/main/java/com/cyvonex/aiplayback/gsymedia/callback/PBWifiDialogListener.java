/*
 * Lets a caller display a given dialog and later dismiss it.
 */
package com.cyvonex.aiplayback.gsymedia.callback;

import android.app.Dialog;

public interface PBWifiDialogListener {

    void showDialog(Dialog dialog);
    void dismissDialog(boolean isPlayer);
}
