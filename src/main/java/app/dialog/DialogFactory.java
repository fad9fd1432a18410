/*
 * Picks a dialog wrapper by the runtime type of the given item, so an Intent, a View or an
 * existing Dialog each get their own BaseDialog subclass.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvonex.app.utils.ui.dialog.ActivityDialog;
import com.cyvonex.app.utils.ui.dialog.BaseDialog;
import com.cyvonex.app.utils.ui.dialog.DialogWrapper;
import com.cyvonex.app.utils.ui.dialog.ViewDialog;

public class DialogFactory {

    /**
     * Checks run in the order Intent, View, Dialog; any other type, including null, falls through
     * to a null result that callers must handle.
     */
    public static BaseDialog createDialog(Activity activity, Object item) {
        if (item instanceof Intent) {
            return new ActivityDialog(activity, (Intent) item);
        } else if (item instanceof View) {
            return new ViewDialog(activity, (View) item);
        } else if (item instanceof Dialog) {
            return new DialogWrapper(activity, (Dialog) item);
        }
        return null;
    }

}
