/*
 * Turns three abstract callbacks into Android DialogInterface listeners. A subclass implements
 * dismiss, positive and negative handling, and each factory method returns a new anonymous
 * listener that forwards to it, so one callback object can serve any dialog builder. The two click
 * listeners also pass the dialog and button index to the Sensors Data auto-track helper.
 */
package dialog;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class DialogCallback {

    public abstract void onDialogDismissed(DialogInterface dialog);

    public abstract void onPositiveClicked(DialogInterface dialog, int which);

    public abstract void onNegativeClicked(DialogInterface dialog, int which);

    public DialogInterface.OnDismissListener dismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The qualified this reaches the enclosing callback object from inside the
                // anonymous listener, whose own this is the listener.
                DialogCallback.this.onDialogDismissed(dialog);
            }
        };
    }

    public DialogInterface.OnClickListener positiveListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                DialogCallback.this.onPositiveClicked(dialog, which);
                // Tracking runs after the subclass callback, so a callback that throws stops this
                // click from being tracked.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }

    public DialogInterface.OnClickListener negativeListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                DialogCallback.this.onNegativeClicked(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }
}
