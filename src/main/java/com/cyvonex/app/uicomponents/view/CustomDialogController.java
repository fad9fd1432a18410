/*
 * Holds the content and callbacks of a CustomDialog and turns them into views. Callers first store
 * values through the assign methods, either directly, through the static set helpers, or in bulk
 * through Params.apply. They then call build, which reads those stored fields. If a custom view
 * was assigned, build installs it alone and leaves every view field null. Otherwise it inflates
 * the default layout, looks up the title, message, button and divider views, and binds each stored
 * value. Both button click listeners forward to the caller's listener and then dismiss the dialog.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.R;

import uikit.DensityUtils;

/**
 * {@link CustomDialog} 的控制类
 */
public class CustomDialogController {

    public Context context;
    public CustomDialog dialog;

    public TextView titleView;

    public TextView messageView;

    public TextView negativeView;

    public TextView positiveView;

    public View customView;

    public CharSequence title;
    public CharSequence message;

    public CharSequence positiveText;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;

    public View buttonDivider;

    /**
     * Passes the dialog and the positive view id as the which argument, then dismisses the dialog
     * even when no listener was assigned, so a button with text but no listener still closes it.
     */
    public View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, R.id.txv_positive);
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Same flow as the positive listener, but reports the negative view id.
     */
    public View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (negativeListener != null) {
                negativeListener.onClick(dialog, R.id.txv_negative);
            }
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    public CustomDialogController(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * 为 {@link CustomDialog} 设置 ContentView
     */
    public void build() {
        // A custom view replaces the whole default layout, so no title, message or button binding
        // happens and those view fields stay null.
        if (customView != null) {
            dialog.setContentView(customView);
        } else {
            dialog.setContentView(R.layout.lib_ui_components_layout_dialog);
            titleView = (TextView) dialog.findViewById(R.id.txv_title);
            messageView = (TextView) dialog.findViewById(R.id.txv_content);
            positiveView = (TextView) dialog.findViewById(R.id.txv_positive);
            negativeView = (TextView) dialog.findViewById(R.id.txv_negative);
            buttonDivider = dialog.findViewById(R.id.button_divider);

            // Runs after the findViewById calls because each bind method dereferences the
            // looked-up views; the values come from the fields set by the assign methods.
            bindTitle(title);
            bindMessage(message);

            bindPositive(positiveText);
            bindNegative(negativeText);
        }

    }

    /**
     * 传递信息
     *
     * @param message
     */
    public final void assignMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * 设置信息
     *
     * @param message
     */
    public final void bindMessage(CharSequence message) {
        // An empty or null message hides the message view; otherwise its text is set.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }

    /**
     * 传递 Negative 相关
     *
     * @param nText
     * @param listener
     */
    public final void assignNegative(CharSequence nText, DialogInterface.OnClickListener listener) {
        negativeText = nText;
        negativeListener = listener;
    }

    /**
     * 设置 Negative
     *
     * @param nText
     */
    public final void bindNegative(CharSequence nText) {
        // Tests the stored negativeText field, not the parameter; build passes that same field.
        // With null text, both the button and the divider between the buttons are hidden.
        if (negativeText != null) {
            negativeView.setText(nText);
            buttonDivider.setVisibility(View.VISIBLE);
            negativeView.setOnClickListener(negativeClickListener);
        } else {
            negativeView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

    }

    /**
     * 传递 Positive 文字和处理
     *
     * @param pText
     * @param listener
     */
    public final void assignPositive(CharSequence pText, DialogInterface.OnClickListener listener) {
        positiveText = pText;
        positiveListener = listener;
    }

    /**
     * 设置 Positive
     *
     * @param pText
     */
    public final void bindPositive(CharSequence pText) {
        // With null text nothing changes here: the positive view keeps the text from the layout
        // and gets no click listener.
        if (positiveText != null) {
            positiveView.setText(pText);
            positiveView.setOnClickListener(positiveClickListener);
        }

    }

    public final void assignTitle(CharSequence t) {
        title = t;
    }

    /**
     * 设置title
     *
     * @param t
     */
    public final void bindTitle(CharSequence t) {
        // Without a title, the message view gets 8 dp of top padding in place of the title; with
        // one, its top padding is zero. Right padding is 8 dp in both cases, and left and bottom
        // padding are zero.
        if (TextUtils.isEmpty(t)) {
            titleView.setVisibility(View.GONE);
            messageView.setPadding(0, DensityUtils.dpToPx(context, 8.0F), DensityUtils.dpToPx(context, 8.0F), 0);
        } else {
            titleView.setText(t);
            titleView.setVisibility(View.VISIBLE);
            messageView.setPadding(0, 0, DensityUtils.dpToPx(context, 8.0F), 0);
        }

    }

    /**
     * 传递自定义布局
     */
    public final void assignCustomView(View v) {
        customView = v;
    }


    /**
     * 参数类，创建dialog 的时候可以批量操作
     */
    public static class Params {

        public View customView;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnDismissListener dismissListener;


        /**
         * 将参数们应用到dialog中去
         *
         * @param controller
         */
        public void apply(CustomDialogController controller) {
            // Only non-null values are copied, so a null entry does not clear a field already
            // assigned on the controller. Listeners are passed only together with their button
            // text.
            if (customView != null) {
                setCustomView(controller, customView);
            }
            if (title != null) setTitle(controller, title);
            if (message != null) setMessage(controller, message);
            if (positiveText != null) setPositive(controller, positiveText, positiveListener);
            if (negativeText != null) setNegative(controller, negativeText, negativeListener);
        }

    }


    /**
     * 注入CustomContentView的api
     *
     * @param controller
     * @param customView
     */
    public static void setCustomView(CustomDialogController controller, View customView) {
        // Each static helper forwards to the matching assign method and touches no views, so build
        // must still run afterwards for the value to appear.
        controller.assignCustomView(customView);
    }

    /**
     * 注入Message的api
     *
     * @param controller
     * @param message
     */
    public static void setMessage(CustomDialogController controller, CharSequence message) {
        controller.assignMessage(message);
    }


    /**
     * 注入Title的api
     *
     * @param t
     * @param title
     */
    public static void setTitle(CustomDialogController t, CharSequence title) {
        t.assignTitle(title);
    }

    /**
     * 注入PositiveView的api
     *  @param controller
     * @param positiveText
     * @param listener
     */
    public static void setPositive(CustomDialogController controller, CharSequence positiveText, DialogInterface.OnClickListener listener) {
        controller.assignPositive(positiveText, listener);
    }

    /**
     * 注入NegativeView的api
     *
     * @param controller
     * @param negativeText
     * @param negativeListener
     */
    public static void setNegative(CustomDialogController controller, CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
        controller.assignNegative(negativeText, negativeListener);
    }


}
