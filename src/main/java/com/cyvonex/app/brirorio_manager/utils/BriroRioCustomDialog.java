/*
 * A Dialog subclass whose content is laid out by a DialogController, plus two builders that gather
 * settings before the dialog exists. Each builder keeps its settings in a DialogController.Params.
 * create() constructs the dialog, copies the params into its controller and sets the dismiss
 * listener on the dialog itself. The controller turns its fields into views only in onCreate,
 * which runs on first show, so every setting must be made before create(); builder calls made
 * after create() do not reach that dialog.
 */
package com.cyvonex.app.brirorio_manager.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.cyvonex.app.brirorio_manager.R;

public class BriroRioCustomDialog extends Dialog {
    /**
     * Made in each constructor and bound to this dialog; it holds the texts, listeners and views
     * that setupDialog uses.
     */
    public final DialogController controller;

    /**
     * Fixes the theme to visual_track_dialog; both builders use the two-argument constructor
     * instead.
     */
    public BriroRioCustomDialog(@NonNull Context context) {
        super(context, R.style.visual_track_dialog);
        controller = new DialogController(context, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupDialog runs after super.onCreate, so by then the builder has already filled the
        // controller's fields.
        controller.setupDialog();
    }

    /**
     * Each setter overwrites one part of params and returns the builder for chaining; if a setter
     * is called twice, the last value wins.
     */
    public static class Builder{
        public Context context;
        public final int themeResId;
        public final DialogController.Params params;

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.params = new DialogController.Params();
        }

        public BriroRioCustomDialog create(){
            // Each call makes a new dialog from the same params.
            BriroRioCustomDialog dialog = new BriroRioCustomDialog(context, themeResId);
            params.apply(dialog.controller);
            // Params.apply does not copy the dismiss listener, so it is set on the dialog here; a
            // null listener is passed through unchanged.
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        /**
         * A null text drops the negative button: apply skips it, and the controller then hides the
         * button and its divider.
         */
        public Builder setNegativeButton(String text, @Nullable DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, @Nullable DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }
    }

    /**
     * Like Builder, but for a dialog that shows one supplied view. setCustomView returns nothing,
     * so it cannot be chained.
     */
    public static class CustomViewBuilder {
        public Context context;
        public final int themeResId;
        public final DialogController.Params params;

        public CustomViewBuilder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.params = new DialogController.Params();
        }

        public BriroRioCustomDialog create(){
            BriroRioCustomDialog dialog = new BriroRioCustomDialog(context, themeResId);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);
            return dialog;
        }

        public CustomViewBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public void setCustomView(View view){
            this.params.customView = view;
        }
    }

    /**
     * Lets the builders choose the theme; the controller is bound the same way as in the
     * one-argument constructor.
     */
    public BriroRioCustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        controller = new DialogController(context, this);
    }
}
