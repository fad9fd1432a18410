/*
 * Dialog whose content is built by a CustomDialogController from a CustomDialogController.Params.
 * Each builder collects settings into its own Params; create constructs a dialog with the stored
 * theme, applies the Params to its controller and sets the dismiss listener on the dialog itself.
 * CustomDialogBuilder fills in a title, a message and two buttons, and CustomDialogViewBuilder
 * fills in a custom view. The controller's build runs in onCreate, which Dialog calls when the
 * dialog is first shown, so everything applied in create is in place by then.
 */
package com.cyvonex.app.uicomponents.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.cyvonex.app.uicomponents.R;

public class  CustomDialog extends Dialog {

    /**
     * Created in both constructors, so create can apply params to it right after construction and
     * before onCreate calls build.
     */
    public final CustomDialogController controller;

    public static class CustomDialogBuilder {
        public final CustomDialogController.Params params;
        public final int themeResId;
        public Context context;

        public CustomDialogBuilder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.params = new CustomDialogController.Params();
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context,themeResId);
            // Every call makes a new dialog from the same params object, so settings changed after
            // one create are used by the next.
            params.apply(dialog.controller);
            // The dismiss listener goes to the Dialog directly rather than through the controller,
            // and a null listener is allowed.
            dialog.setOnDismissListener(params.dismissListener);

            return dialog;
        }

        /**
         * Set message for dialog
         */

        public CustomDialogBuilder setMessage(String text) {
            // Each setter only stores into params and returns this for chaining; nothing reaches a
            // dialog until create.
            params.message = text;
            return this;
        }

        /**
         * Set a listener to be invoked when negative button of the dialog is pressed.
         */
        public CustomDialogBuilder setNegativeButton(String textId, @Nullable DialogInterface.OnClickListener listener) {
            params.negativeText = textId;
            params.negativeListener = listener;

            return this;
        }

        /**
         * Set a listener to be invoked when the dialog is dismissed.
         */
        public CustomDialogBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when positive button of the dialog is pressed
         */
        public CustomDialogBuilder setPositiveButton(String textId, @Nullable DialogInterface.OnClickListener listener) {
            params.positiveText = textId;
            params.positiveListener = listener;
            return this;
        }

        /**
         * Set title for dialog
         */

        public CustomDialogBuilder setTitle(String text) {
            params.title = text;
            return this;
        }

    }

    public static class  CustomDialogViewBuilder {
        public final CustomDialogController.Params params;
        public final int themeResId;
        public Context context;

        public CustomDialogViewBuilder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
            this.params = new CustomDialogController.Params();
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context,themeResId);
            params.apply(dialog.controller);
            dialog.setOnDismissListener(params.dismissListener);

            return dialog;
        }


        /**
         * Set a listener to be invoked when the dialog is dismissed.
         */
        public CustomDialogViewBuilder setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        /**
         * Set view for dialog
         */
        public void setCustomView(View view) {
            // Returns void, unlike the other setters, so it ends a call chain; like them, it only
            // stores the view until create.
            params.customView = view;
        }

    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        controller = new CustomDialogController(context,this);
    }

    public CustomDialog(@NonNull Context context) {
        // Without a theme argument the library's default dialog style is used.
        super(context, R.style.lib_ui_components_dialog);

        controller = new CustomDialogController(context, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs once, when the dialog is first created, after the builder's create has applied the
        // params.
        controller.build();
    }
}
