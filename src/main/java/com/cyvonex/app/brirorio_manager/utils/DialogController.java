/*
 * Holds a dialog's texts and button listeners and turns them into views when the dialog is
 * created. Params.apply fills the fields through the set methods. BriroRioCustomDialog.onCreate
 * then calls setupDialog, which either installs a supplied custom view or inflates
 * visual_track_layout_dialog, looks up its views and runs the update methods. Button clicks go
 * through the two View listeners: each calls the caller's DialogInterface listener, dismisses the
 * dialog and reports the click to Sensors Data tracking.
 */
package com.cyvonex.app.brirorio_manager.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.brirorio_manager.R;

import onboarding.DialogUtils;

public class DialogController {

    public Context context;
    public BriroRioCustomDialog dialog;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    @Nullable
    public DialogInterface.OnClickListener positiveListener;
    @Nullable
    public DialogInterface.OnClickListener negativeListener;
    /**
     * These view fields are set only by setupDialog's layout branch and stay null when a custom
     * view is used.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView positiveView;
    public TextView negativeView;
    public View buttonDivider;
    public View customView;
    public DialogController(Context context, BriroRioCustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Calls the caller's listener with the view id R.id.txv_positive as the which argument, not
     * DialogInterface.BUTTON_POSITIVE.
     */
    public View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, R.id.txv_positive);
            }
            // Dismisses even when there is no listener, so a button with a null listener still
            // closes the dialog.
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (negativeListener != null) {
                // The which argument here is the view id R.id.txv_negative.
                negativeListener.onClick(dialog, R.id.txv_negative);
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setupDialog() {
        // A custom view replaces the whole layout, so the title, message and button fields are
        // ignored and no click handlers are attached.
        if (customView != null) {
            dialog.setContentView(customView);
        } else {
            dialog.setContentView(R.layout.visual_track_layout_dialog);
            this.titleView = dialog.findViewById(R.id.txv_title);
            this.messageView = dialog.findViewById(R.id.txv_content);
            this.positiveView = dialog.findViewById(R.id.txv_positive);
            this.negativeView = dialog.findViewById(R.id.txv_negative);
            this.buttonDivider = dialog.findViewById(R.id.button_divider);

            // The update methods use the views just looked up, so they can run only after these
            // findViewById calls.
            updateTitleView(title);
            updateMessageView(message);
            updatePositiveButtonView(positiveText);
            updateNegativeButtonView(negativeText);
        }
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
    }

    public final void updateMessageView(CharSequence message) {
        // A null or empty message hides the message view; otherwise the text is set.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }

    public final void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }

    public final void updateNegativeButtonView(CharSequence text) {
        // Decides by the negativeText field, not by the argument; setupDialog passes the same
        // value. Example: Builder.setNegativeButton(null, l) leaves negativeText null, so the
        // negative view and divider are hidden and no click handler is set.
        if (negativeText != null) {
            negativeView.setText(text);
            buttonDivider.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(negativeClickListener);
        } else {
            negativeView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }
    }

    public final void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public final void updatePositiveButtonView(CharSequence text) {
        // With a null positiveText nothing is changed: the view keeps what the layout gives it and
        // gets no click handler.
        if (positiveText != null) {
            positiveView.setText(text);
            positiveView.setOnClickListener(positiveClickListener);
        }
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
    }

    public final void updateTitleView(CharSequence title) {
        // With no title, the title view is hidden and the message gets dpToPx(8) of top and right
        // padding. With a title, the top padding becomes 0 because the title sits above. Both
        // branches set left and bottom padding to 0.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            messageView.setPadding(0, DialogUtils.dpToPx(context, 8.0F), DialogUtils.dpToPx(context, 8.0F), 0);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            messageView.setPadding(0, 0, DialogUtils.dpToPx(context, 8.0F), 0);
        }
    }

    public final void setCustomView(View view){
        this.customView = view;
    }

    /**
     * A plain holder filled by the builders. dismissListener is read directly by the builders'
     * create(), not by apply.
     */
    public static class Params {
        public String title;
        public String message;
        public String positiveText;
        @Nullable
        public DialogInterface.OnClickListener positiveListener;
        public String negativeText;
        @Nullable
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnDismissListener dismissListener;
        public View customView;

        public void apply(DialogController controller){
            // Only non-null values are copied, so anything left unset stays null in the
            // controller. A custom view is copied even when text is set, and setupDialog then
            // ignores the text.
            if (customView != null){
                controller.setCustomView(customView);
            }
            if (title != null){
                controller.setTitle(this.title);
            }
            if (message != null){
                controller.setMessage(this.message);
            }
            if (positiveText != null){
                controller.setPositiveButton(this.positiveText, this.positiveListener);
            }
            if (negativeText != null){
                controller.setNegativeButton(this.negativeText, this.negativeListener);
            }
        }
    }
}
