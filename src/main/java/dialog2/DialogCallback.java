/*
 * Adapts a subclass's three abstract hooks into Android dialog listeners: a subclass implements
 * the dismiss, positive and negative hooks, and the create methods wrap them in listener objects
 * to hand to a dialog. Each click listener runs its hook first and then reports the click, with
 * the same dialog and button index, to the analytics auto-track helper.
 */
package dialog2;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class DialogCallback {


    public abstract void onDialogDismissed(DialogInterface dialog);

    public abstract void onPositiveClicked(DialogInterface dialog, int which);

    public abstract void onNegativeClicked(DialogInterface dialog, int which);

    public DialogInterface.OnDismissListener createDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed(dialog);
            }
        };
    }

    public DialogInterface.OnClickListener createPositiveListener() {
        return new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The hook runs before the tracking call, so an exception thrown by the hook means
                // the click is never tracked.
                onPositiveClicked(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }

    public DialogInterface.OnClickListener createNegativeListener() {
        return new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClicked(dialog, which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
    }
}
