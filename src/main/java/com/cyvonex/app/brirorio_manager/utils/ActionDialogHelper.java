/*
 * Builds and shows the app's message dialogs through BriroRioCustomDialog's builders. Every method
 * uses the visual_track_dialog theme except createCustomViewDialog, which takes a theme argument.
 * The show methods set the title, message, button texts and click listeners and a dismiss
 * listener, then create and show the dialog at once; the create methods return an unshown dialog
 * for the caller to show. Some overloads only delegate: showSimpleDialog calls showPositiveDialog,
 * which calls showTitledDismissDialog, and showConfiguredDialog calls showTitledDialog.
 * adjustAlertDialogTextSize stands apart and resizes text in framework AlertDialogs through
 * reflection.
 */
package com.cyvonex.app.brirorio_manager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.brirorio_manager.R;

import java.lang.reflect.Field;

import ui.dialog.DialogClickCallbacks;

/**
 * Static helpers that build and show BriroRioCustomDialog with the visual_track_dialog style.
 * The class is not meant to be instantiated.
 */
public class ActionDialogHelper {

    /**
     * Private so the class is used only through its static methods.
     */
    private ActionDialogHelper() {
    }

    public static void showMessageDialog(Activity activity, String message,
                                         @Nullable String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
                                         @Nullable String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener,
                                         DialogInterface.OnDismissListener onDismissListener) {
        // Returns without showing anything when there is no activity or it is finishing, so no
        // dialog window is attached to an activity that is going away.
        if (activity == null || activity.isFinishing()) return;
        // No title is set, so DialogController hides the title view and gives the message top
        // padding instead. A null negativeButtonText skips the negative button, which hides it and
        // the divider.
        new BriroRioCustomDialog.Builder(activity, R.style.visual_track_dialog)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    public static void showTitledDialog(Activity activity, String title, String message,
                                        @Nullable String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
                                        @Nullable String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener,
                                        DialogInterface.OnDismissListener onDismissListener) {
        // Same guard as showMessageDialog: nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) return;

        new BriroRioCustomDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    /**
     * Takes the three listeners from callbacks and delegates to showTitledDialog, which does the
     * activity check. Because the getters are evaluated as arguments before that check runs,
     * callbacks must not be null.
     */
    public static void showConfiguredDialog(Activity activity, String title, String message,
                                            @Nullable String positiveButtonText, @Nullable String negativeButtonText,
                                            DialogClickCallbacks callbacks) {
        showTitledDialog(activity, title, message,
                positiveButtonText, callbacks.getPositiveListener(),
                negativeButtonText, callbacks.getNegativeListener(),
                callbacks.getDismissListener());
    }

    /**
     * One-button dialog without a title. The null title counts as empty, so the title view is
     * hidden.
     */
    public static void showSimpleDialog(Activity activity, String message, String positiveButtonText) {
        showPositiveDialog(activity, null, message, positiveButtonText);
    }

    public static void showMessageDialogWithDismiss(Activity activity, String message,
                                                    @Nullable String positiveButtonText, DialogInterface.OnDismissListener onDismissListener) {
        // The positive button gets a null click listener, yet clicking it still closes the dialog,
        // because DialogController's click handler dismisses after the optional callback;
        // onDismissListener then runs.
        new BriroRioCustomDialog.Builder(activity, R.style.visual_track_dialog)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, null)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    public static void showPositiveDialog(Activity activity, String title, String message,
                                          String positiveText) {
        // Passes a dismiss listener that does nothing, so closing the dialog triggers no further
        // action.
        showTitledDismissDialog(activity, title, message, positiveText, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // do nothing
            }
        });
    }

    public static void showTitledPositiveDialog(Activity activity, String title, String message,
                                                String positiveText, DialogInterface.OnClickListener onClickListener,
                                                DialogInterface.OnDismissListener onDismissListener) {
        // On a click, DialogController calls onClickListener first and then dismisses, so
        // onClickListener runs before onDismissListener.
        new BriroRioCustomDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onClickListener)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    public static void showTitledDismissDialog(Activity activity, String title, String message,
                                               String positiveText, DialogInterface.OnDismissListener onDismissListener) {
        // The positive button has no click listener of its own; it only dismisses, which reaches
        // onDismissListener.
        new BriroRioCustomDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setOnDismissListener(onDismissListener)
                .create()
                .show();
    }

    public static BriroRioCustomDialog createTitledDialog(Activity activity, String title, String message,
                                                             @Nullable String positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
                                                             @Nullable String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener,
                                                             DialogInterface.OnDismissListener onDismissListener) {
        // Same settings as showTitledDialog, but there is no activity check and the dialog is
        // returned unshown. The caller must call show(); the views are only built when onCreate
        // runs.
        return new BriroRioCustomDialog.Builder(activity, R.style.visual_track_dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .setOnDismissListener(onDismissListener)
                .create();
    }

    /**
     * 调整 AlertDialog 的文本大小
     *
     * @param dialog AlertDialog
     */
    public static void adjustAlertDialogTextSize(AlertDialog dialog) {
        // Acts only on a dialog that is showing, since the title view, message view and buttons
        // are in place only after the dialog has been created.
        if (dialog != null && dialog.isShowing()) {
            // Any failure, such as a private field that cannot be found, ends in the empty catch
            // and skips all later steps. For example, if mTitleView is missing, neither the
            // message nor the buttons are resized.
            try {
                // Reads AlertDialog's private mAlert field to reach its controller object, then
                // reads that object's mTitleView and mMessageView fields.
                Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object alertController = mAlert.get(dialog);
                Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
                mTitleView.setAccessible(true);
                TextView titleView = (TextView) mTitleView.get(alertController);
                if (titleView != null) {
                    // The title becomes 20 dp and the message and both buttons 16 dp.
                    // COMPLEX_UNIT_DIP scales these sizes with screen density.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
                Field mMessageView = alertController.getClass().getDeclaredField("mMessageView");
                mMessageView.setAccessible(true);
                TextView messageView = (TextView) mMessageView.get(alertController);
                if (messageView != null) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
                // The buttons come from the public getButton; the null checks let a missing button
                // be skipped without stopping the rest.
                Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
                Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The whole content of the dialog is view, with the given theme. No title, message, buttons or
     * dismiss listener are set, and the dialog is returned unshown.
     */
    public static BriroRioCustomDialog createCustomViewDialog(Activity activity, View view, @StyleRes int themResId) {
        BriroRioCustomDialog.CustomViewBuilder builder = new BriroRioCustomDialog.CustomViewBuilder(activity, themResId);
        builder.setCustomView(view);
        return builder.create();
    }
}
