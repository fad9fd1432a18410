/*
 * Builds and shows androidx AlertDialogs directly, all non-cancelable, in several shapes: two
 * buttons with or without a title, and one button with an optional title. The one-button forms
 * that take no click listener wire their button to a Sensors tracking call and leave any follow-up
 * to the dismiss listener. Calls chain: showCallbackDialog goes into showDialogWithTitle, and
 * showSimpleDialog goes through showTitledDialog into showTitledDismissDialog. Only the two
 * two-button methods check the activity before building.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * These are static helpers only. The private constructor stops anyone creating an instance.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    public static void showCallbackDialog(Activity activity, String title, String message,
                                   String positiveText, String negativeText,
                                          DialogCallback callback) {
        // All three listeners are read from the callback before showDialogWithTitle runs its
        // guard, so callback must be non-null even when the activity is finishing.
        showDialogWithTitle(activity, title, message, positiveText, callback.positiveListener(), negativeText, callback.negativeListener(), callback.dismissListener());
    }

    public static void showDialogWithTitle(Activity activity, String title, String message,
                                           String positiveText,
                                           DialogInterface.OnClickListener positiveListener,
                                           String negativeText,
                                           DialogInterface.OnClickListener negativeListener,
                                           DialogInterface.OnDismissListener dismissListener) {
        // A null or finishing activity returns silently with no dialog and no callbacks. The
        // dismiss listener then never fires, so callers cannot rely on it to continue a flow.
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A null title passes straight to setTitle here; unlike the one-button methods, no
            // isEmpty check is made.
            builder.setTitle(title);
            builder.setMessage(message);
            // Each listener runs on its button's click; AlertDialog then dismisses itself, which
            // fires the dismiss listener.
            builder.setPositiveButton(positiveText, positiveListener);
            builder.setNegativeButton(negativeText, negativeListener);
            // Fires for every close, including one triggered by either button.
            builder.setOnDismissListener(dismissListener);
            // Back and outside taps cannot cancel the dialog, so it only closes through a button.
            builder.setCancelable(false);
            // Built and shown in one step; the dialog object isn't returned, so callers can't
            // dismiss it later.
            builder.create().show();
        }
    }

    public static void showDialogWithButtons(Activity activity, String message,
                                             String positiveText,
                                             DialogInterface.OnClickListener positiveListener,
                                             String negativeText,
                                             DialogInterface.OnClickListener negativeListener,
                                             DialogInterface.OnDismissListener dismissListener) {
        // This has the same guard and non-cancelable behaviour as showDialogWithTitle, but it sets
        // no title.
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(positiveText, positiveListener);
            // Both buttons carry the caller's listeners as given; neither click is tracked here,
            // unlike in the one-button forms.
            builder.setNegativeButton(negativeText, negativeListener);
            builder.setOnDismissListener(dismissListener);
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    public static void showSimpleDialog(Activity activity, String message, String positiveText) {
        // A null title goes through the empty-title check in showTitledDismissDialog, so no title
        // is set.
        showTitledDialog(activity, null, message, positiveText);
    }

    public static void showDismissableDialog(Activity activity, String message, String positiveText,
                                             DialogInterface.OnDismissListener dismissListener) {
        // Unlike the two methods above, this one has no activity or isFinishing guard.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        // The positive button only records the click for tracking. The dialog closes through the
        // button's default behaviour, and then the dismiss listener runs.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // trackDialog receives the dialog and the button index, which here is always the
                // positive one.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnDismissListener(dismissListener);
        // Non-cancelable, so apart from a dismiss in code, the one button is the only way to reach
        // the dismiss listener.
        builder.setCancelable(false);
        builder.create().show();
    }

    public static void showTitledDialog(Activity activity, String title,
                                        String message, String positiveText) {
        // The dismiss listener passed here is empty, so dismissing this dialog has no effect
        // beyond closing it.
        showTitledDismissDialog(activity, title, message, positiveText,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Unlike the tracked one-button forms, the caller's own click listener goes on the button, so
     * no tracking call is made; there is no activity guard either.
     */
    public static void showOptionalTitleDialog(Activity activity, String title,
                                               String message, String positiveText,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Null and empty titles are both skipped, so the dialog shows no title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // A null positiveListener is accepted by AlertDialog, and the button still closes the
        // dialog.
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setOnDismissListener(dismissListener);
        builder.setCancelable(false);
        builder.create().show();
    }


    public static void showTitledDismissDialog(Activity activity, String title,
                                               String message, String positiveText,
                                               DialogInterface.OnDismissListener dismissListener) {
        // This method has no activity or isFinishing guard, so a finishing activity reaches
        // create().show() unchecked.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Same null-or-empty title rule as showOptionalTitleDialog; showSimpleDialog depends on it
        // by passing null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // This is the caller's only hook for reacting to the dialog closing, because the button
        // listener just tracks the click.
        builder.setOnDismissListener(dismissListener);
        builder.setCancelable(false);
        // Like every show in this class, this must run on the UI thread, as any dialog show must.
        builder.create().show();
    }
}
