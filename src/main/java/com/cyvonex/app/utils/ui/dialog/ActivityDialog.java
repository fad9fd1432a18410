/*
 * Treats launching an activity as a dialog: doShow starts the stored intent from the owning
 * activity with no transition animation, and doDismiss only notifies the dismiss listener, then
 * clears it so it fires once.
 */
package com.cyvonex.app.utils.ui.dialog;

import android.app.Activity;
import android.content.Intent;

public class ActivityDialog extends BaseDialog {

    public static final String FLAG = "ActivityDialogHash";

    public Intent intent;

    public ActivityDialog(Activity activity, Intent intent) {
        super(activity);
        this.intent = intent;
    }

    @Override
    public void doDismiss() {
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(this);
        dismissListener = null;
    }

    @Override
    public void doShow() {
        // The extra is added even when no live activity is left to launch the intent.
        intent.putExtra(FLAG, this.toString());
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

}
