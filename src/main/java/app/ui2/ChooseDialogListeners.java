/*
 * Adapts one object's three abstract callbacks to the Android dialog listener types. Each getter
 * returns a new anonymous listener that forwards to onDismissed, onPositiveClick or
 * onNegativeClick. Subclasses implement the callbacks, and DialogHelper.showCallbackDialog hands
 * the getters' results to its dialog builder.
 */
package app.ui2;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class ChooseDialogListeners {

    public abstract void onDismissed(DialogInterface dialog);

    public abstract void onPositiveClick(DialogInterface dialog, int which);

    public abstract void onNegativeClick(DialogInterface dialog, int which);

    /**
     * Every call returns a new listener instance, but all of them forward to the same subclass
     * methods.
     */
    public DialogInterface.OnDismissListener getDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed(dialog);
            }
        };
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick(dialog, which);
                // Tracking runs after the subclass callback, so an exception thrown there skips
                // the trackDialog call.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }
}
