/*
 * Static facade that forwards every call to app.ui2.DialogHelper, so the dialog behaviour lives
 * there. The methods here differ only by name and by whether a title is passed. Many names are
 * aliases: showDialog, showTwoButtonDialog, showAlertDialog and the rest each call one of the two
 * showConfirmDialog overloads, which forward without checking the activity. The one-button message
 * and title dialogs check isAlive first and do nothing for a null or finishing activity. The
 * create methods return the dialog without showing it.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StyleRes;

import com.cyvonex.app.uicomponents.view.CustomDialog;

/**
 * The app's common dialogs (CustomDialog with the lib_utils_dialog style), in the forms the
 * screens call them: message with one or two buttons, with or without a title, shown at once or
 * only built. The right button is the positive one, the left the negative one; a null or empty
 * button text leaves that button out.
 */
public class DialogHelper {

    /**
     * Protected rather than private, so subclasses can exist, though every member is static.
     */
    protected DialogHelper() {
    }

    /**
     * Checks only null and isFinishing; an activity that is destroyed but not marked finishing
     * still counts as alive.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Two buttons, no title.
     */
    public static void showConfirmDialog(Activity activity, String message,
                                         String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                         String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // No isAlive check here; how a null or finishing activity is handled depends entirely on
        // the forwarded call.
        app.ui2.DialogHelper.showConfirmDialog(activity, message, positiveBtn, positiveListener,
                negativeBtn, negativeListener, dismissListener);
    }

    /**
     * Two buttons under a title.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                         String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnDismissListener dismissListener) {
        // The titled overload maps to showConfirmDialogWithTitle, a different target from the
        // untitled one.
        app.ui2.DialogHelper.showConfirmDialogWithTitle(activity, title, message, positiveBtn, positiveListener,
                negativeBtn, negativeListener, dismissListener);
    }

    /**
     * The two showDialog overloads differ only by the title argument, which picks the
     * showConfirmDialog overload that runs.
     */
    public static void showDialog(Activity activity, String message,
                                  String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                  String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    public static void showDialog(Activity activity, String title, String message,
                                  String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                  String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, title, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    /**
     * Same call as the untitled showConfirmDialog, with identical arguments.
     */
    public static void showTwoButtonDialog(Activity activity, String message,
                                           String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                           String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    /**
     * Despite the name, this also shows two buttons with no title, through showConfirmDialog.
     */
    public static void showAlertDialog(Activity activity, String message,
                                       String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                       String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                       DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    /**
     * Identical to the titled showConfirmDialog; every overload passes the dismiss listener along,
     * not just this one.
     */
    public static void showAlertDialogWithDismiss(Activity activity, String title, String message,
                                                  String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                                  String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                                  DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, title, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    /**
     * Another alias of the titled showConfirmDialog.
     */
    public static void showConfirm(Activity activity, String title, String message,
                                   String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                   String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                   DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, title, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    /**
     * Nothing permission-specific happens here; it is the same titled two-button dialog.
     */
    public static void showPermissionDialog(Activity activity, String title, String message,
                                            String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                            String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                            DialogInterface.OnDismissListener dismissListener) {
        showConfirmDialog(activity, title, message, positiveBtn, positiveListener, negativeBtn, negativeListener, dismissListener);
    }

    /**
     * One button; the dismiss listener hears every way the dialog closes.
     */
    public static void showMessageDialog(Activity activity, String message, String btn,
                                         DialogInterface.OnDismissListener dismissListener) {
        // A dead activity gets no dialog, so the dismiss listener never runs and a flow waiting on
        // it never continues.
        if (isAlive(activity)) {
            app.ui2.DialogHelper.showDismissableDialog(activity, message, btn, dismissListener);
        }
    }

    /**
     * Without a listener the call goes to showMessageDialog, a different target from the listener
     * form.
     */
    public static void showMessageDialog(Activity activity, String message, String btn) {
        if (isAlive(activity)) {
            app.ui2.DialogHelper.showMessageDialog(activity, message, btn);
        }
    }

    public static void showSingleButtonDialog(Activity activity, String message, String btn,
                                              DialogInterface.OnDismissListener dismissListener) {
        // Inherits the isAlive check from showMessageDialog.
        showMessageDialog(activity, message, btn, dismissListener);
    }

    public static void showTitleDialog(Activity activity, String title, String message, String btn,
                                       DialogInterface.OnDismissListener dismissListener) {
        // Titled one-button dialog, also guarded by isAlive.
        if (isAlive(activity)) {
            app.ui2.DialogHelper.showDialogWithDismiss(activity, title, message, btn, dismissListener);
        }
    }

    /**
     * Built, not shown.
     */
    public static CustomDialog createConfirmDialog(Activity activity, String title, String message,
                                                   String positiveBtn, DialogInterface.OnClickListener positiveListener,
                                                   String negativeBtn, DialogInterface.OnClickListener negativeListener,
                                                   DialogInterface.OnDismissListener dismissListener) {
        // No isAlive check; the caller decides whether and when to show the returned dialog.
        return app.ui2.DialogHelper.buildDialog(activity, title, message, positiveBtn, positiveListener,
                negativeBtn, negativeListener, dismissListener);
    }

    /**
     * The style resource is passed to the forwarded call unchanged.
     */
    public static CustomDialog createViewDialog(Activity activity, View view, @StyleRes int style) {
        return app.ui2.DialogHelper.createCustomDialog(activity, view, style);
    }

    /**
     * Same object as createViewDialog, typed as Dialog for callers that don't need CustomDialog.
     */
    public static Dialog createDialog(Activity activity, View view, @StyleRes int style) {
        return createViewDialog(activity, view, style);
    }
}
