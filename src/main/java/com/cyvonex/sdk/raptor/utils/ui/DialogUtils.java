/*
 * Builds and immediately shows modal AlertDialogs with one or two text buttons, a message and an
 * optional title, all set non-cancelable. The shorter overloads hand off to fuller ones. The
 * ChooseDialogListeners variant unpacks its three listeners into the titled two-button builder.
 * The listener-less prompt variants pass down a null title and then a no-op dismiss listener to
 * the title, message and positive-button builder. The anonymous click listeners here only report
 * the click to SensorsData auto-tracking, so callers react to the outcome through the dismiss
 * listener.
 */
package com.cyvonex.sdk.raptor.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dialog.ChooseDialogListeners;

public class DialogUtils {


    private DialogUtils() {
    }//私有化构造函数

    /**
     * Two-button dialog without a title; nothing is returned, so the caller cannot dismiss it from
     * code and the buttons are the only way out.
     */
    public static void createAndShowChooseDialog(Context context, String message, String positiveButton, DialogInterface.OnClickListener positiveOnClickListener,
                                                 String negativeButton, DialogInterface.OnClickListener negativeOnClickListener, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, positiveOnClickListener);
        builder.setNegativeButton(negativeButton, negativeOnClickListener);
        builder.setOnDismissListener(onDismissListener);
        // With cancelable false, the back key and outside touches leave the dialog open, so the
        // dismiss listener fires only after a button click or a programmatic dismiss.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The eight arguments resolve to the Context overload that takes a title; its returned dialog
     * is discarded, and a null clickListeners throws before any dialog is built.
     */
    public static void createAndShowChooseDialog(Activity atc, String title, String message,
                                                 String positiveButton,
                                                 String negativeButton,
                                                 ChooseDialogListeners clickListeners) {

        createAndShowChooseDialog(atc, title, message, positiveButton, clickListeners.getPositiveListener(), negativeButton, clickListeners.getNegativeListener(), clickListeners.getDismissListener());
    }

    /**
     * Same as the untitled builder but with a title; returns the already-shown dialog so the
     * caller can dismiss it later or reach its buttons.
     */
    public static AlertDialog createAndShowChooseDialog(Context context, String title, String message, String positiveButton,
                                                        DialogInterface.OnClickListener positiveOnClickListener, String negativeButton,
                                                        DialogInterface.OnClickListener negativeOnClickListener,
                                                        DialogInterface.OnDismissListener onDismissListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, positiveOnClickListener);
        builder.setNegativeButton(negativeButton, negativeOnClickListener);
        builder.setOnDismissListener(onDismissListener);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;

    }

    /**
     * Single-button prompt; a null or empty title is skipped, so the dialog then shows only the
     * message.
     */
    public static void createAndShowPromptDialog(Activity atc, String title, String message, String positiveButton, DialogInterface.OnClickListener positiveOnClickListener,
                                                 DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(atc);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, positiveOnClickListener);
        builder.setOnDismissListener(onDismissListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Only a negative button, whose listener just reports the click for tracking; AlertDialog
     * closes itself after a button click, so onDismissListener is where the caller learns the
     * prompt was acknowledged.
     */
    public static void createAndShowPromptDialog(Activity atc, String message, String negativeButton, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(atc);
        builder.setMessage(message);
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnDismissListener(onDismissListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Like the prompt above, but the positive button's listener only tracks the click, leaving all
     * handling to onDismissListener.
     */
    public static void createAndShowPromptDialog(Activity atc, String title, String message, String positiveButton, DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(atc);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setOnDismissListener(onDismissListener);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Passes a null title, which reaches the isEmpty check in the dismiss-listener overload and
     * yields a title-less prompt.
     */
    public static void createAndShowPromptDialog(Activity atc, String message, String positiveButton) {
        createAndShowPromptDialog(atc,null,message,positiveButton);
    }

    public static void createAndShowPromptDialog(Activity atc, String title, String message, String positiveButton) {
        // Supplies an empty dismiss listener so callers who only need an acknowledgement do not
        // have to write one.
        createAndShowPromptDialog(atc, title, message, positiveButton, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }
}
