/*
 * Builds and shows the app's standard dialogs: a bare themed dialog around a caller's view, plus
 * detail, middle, never-remind and simple confirm dialogs inflated from layouts. Each show method
 * returns null without creating anything when the context is not an Activity or the Activity is
 * finishing or destroyed. Otherwise it creates the dialog and applies the params' cancelable flag
 * to both back-press and outside-touch cancel. It then fills the text views, hides those whose
 * text is empty, wires the buttons, calls show and returns the dialog. Every button click does
 * three things in order: it optionally dismisses through dismissDialog, runs the listener or else
 * routes a URL through openUrl, and reports the click to the Sensors analytics helper.
 */
package com.cyvonex.zalrera.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.melderio.cyvonex.engine.utils.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.commonui.R;

import app.router3.Router;

import app.util3.Logger;

import uikit.DensityUtils;
import app.client.ClientHolder;

public class CommonDialogUtils {

    /**
     * Null or empty URLs are ignored, so a button with neither listener nor URL does nothing
     * beyond the optional dismiss. Any other string goes to the router together with the dialog's
     * context.
     */
    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Router.navigateWithContext(url, context);
        }
    }

    /**
     * Dismisses only when four things all hold: the context is an Activity, the dialog is
     * non-null, it is showing, and the Activity is neither destroyed nor finishing. A non-Activity
     * context returns silently even while a dialog is showing. A dying Activity only gets a log
     * line, so no dismiss is sent to a window being torn down.
     */
    public static void dismissDialog(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (dialog != null && dialog.isShowing()) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                dialog.dismiss();
            } else {
                Logger.log("ActNetChangeUtils", "dialog已经销毁，不执行dismiss操作");
            }
        }
    }

    /**
     * Left-button handler for showDetailDialog. It dismisses first when dismissOnClick is set,
     * then runs leftListener, or routes leftUrl when there is no listener. Tracking runs last, so
     * a listener that throws skips the analytics report.
     */
    @SensorsDataInstrumented
    public static void handleDetailDialogClick(DetailDialogParams params, Context context, Dialog dialog, View view) {
        if (params.dismissOnClick) {
            dismissDialog(context, dialog);
        }
        if (params.leftListener != null) {
            params.leftListener.onClick(view);
        } else {
            openUrl(context, params.leftUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Confirm handler for showMiddleDialog. Dismissal depends on canceledOnTouchOutside, not on
     * cancelable; when that flag is false the dialog stays showing after confirm unless the
     * listener dismisses it. Without a confirmListener, the footerText value is routed.
     */
    @SensorsDataInstrumented
    public static void handleMiddleDialogClick(DialogConfig params, Context context, Dialog dialog, View view) {
        if (params.canceledOnTouchOutside) {
            dismissDialog(context, dialog);
        }
        if (params.confirmListener != null) {
            params.confirmListener.onClick(view);
        } else {
            openUrl(context, params.footerText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same sequence as handleMiddleDialogClick. The checkbox listener has already written the
     * user's choice into params.neverRemind by the time confirmListener runs.
     */
    @SensorsDataInstrumented
    public static void handleNeverDialogClick(NeverDialogParams params, Context context, Dialog dialog, View view) {
        if (params.canceledOnTouchOutside) {
            dismissDialog(context, dialog);
        }
        if (params.confirmListener != null) {
            params.confirmListener.onClick(view);
        } else {
            openUrl(context, params.footerText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same dismiss, listener-or-footerText and tracking order as handleMiddleDialogClick.
     */
    @SensorsDataInstrumented
    public static void handleSimpleDialogClick(DialogConfig params, Context context, Dialog dialog, View view) {
        if (params.canceledOnTouchOutside) {
            dismissDialog(context, dialog);
        }
        if (params.confirmListener != null) {
            params.confirmListener.onClick(view);
        } else {
            openUrl(context, params.footerText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    public static Dialog showDialog(Context context, View view) {
        return showDialogWithTheme(context, view, R.style.CommonDialogTheme);
    }

    /**
     * Returns null unless the context is a live Activity. The view becomes the content view, so it
     * must not already have a parent: adding a view that has one throws IllegalStateException. The
     * caller keeps the returned dialog and is responsible for dismissing it.
     */
    @Nullable
    public static Dialog showDialogWithTheme(Context context, View view, int theme) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, theme);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Listeners read the params object at click time, so fields changed after showing still take
     * effect. For example, with leftText "" and rightText "OK" only an OK button shows; its click
     * dismisses the dialog, since dismissOnClick defaults to true, and then runs rightListener or
     * routes rightUrl.
     */
    public static Dialog showDetailDialog(Context context, DetailDialogParams params) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        View layout = View.inflate(context, R.layout.common_ui_detail_dialog, null);
        final TextView leftBtn = layout.findViewById(R.id.dialog_left_btn);
        final TextView rightBtn = layout.findViewById(R.id.dialog_right_btn);
        final TextView titleView = layout.findViewById(R.id.dialog_title);
        final TextView descTextView = layout.findViewById(R.id.dialog_common_desc);
        // A null or empty leftText hides the left button and leaves it without a click listener.
        if (TextUtils.isEmpty(params.leftText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(params.leftText);
            leftBtn.setOnClickListener((view) -> handleDetailDialogClick(params, context, dialog, view));
        }
        rightBtn.setText(params.rightText);
        // Right-side counterpart of handleDetailDialogClick, written inline with the same dismiss,
        // listener-or-URL and tracking order. A null rightText just leaves the always-visible
        // button blank.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (params.dismissOnClick) {
                    dismissDialog(context, dialog);
                }
                if (params.rightListener != null) {
                    params.rightListener.onClick(v);
                } else {
                    openUrl(context, params.rightUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // descText is a CharSequence, so any spans in it are kept; it is set even when empty, and
        // its view is never hidden.
        descTextView.setText(params.descText);
        if (TextUtils.isEmpty(params.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(params.title);
        }

        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static Dialog showMiddleDialog(Context context, DialogConfig params) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        View layout = View.inflate(context, R.layout.common_ui_simple_middle_dialog, null);
        final TextView leftBtn = layout.findViewById(R.id.dialog_left_btn);
        final TextView rightBtn = layout.findViewById(R.id.dialog_right_btn);
        final TextView titleView = layout.findViewById(R.id.dialog_title);
        final TextView descTextView = layout.findViewById(R.id.dialog_common_desc);
        descTextView.setGravity(params.gravity);
        titleView.setVisibility(params.showDivider ? View.VISIBLE : View.GONE);
        // An empty message hides the description view, so no blank gap is left.
        if (TextUtils.isEmpty(params.message)) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setText(params.message);
            descTextView.setVisibility(View.VISIBLE);
        }
        // When confirmText is empty, the confirm button is hidden and never wired, leaving only
        // the cancel button.
        if (TextUtils.isEmpty(params.confirmText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(params.confirmText);
            leftBtn.setOnClickListener((view) -> handleMiddleDialogClick(params, context, dialog, view));
        }
        rightBtn.setText(params.cancelText);
        // Dismisses when canceledOnTouchOutside is set, then runs cancelListener, or routes
        // cancelUrl when that is null, then tracks the click.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (params.canceledOnTouchOutside) {
                    dismissDialog(context, dialog);
                }
                if (params.cancelListener != null) {
                    params.cancelListener.onClick(v);
                } else {
                    openUrl(context, params.cancelUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (TextUtils.isEmpty(params.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(params.title);
        }

        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static Dialog showNeverDialog(Context context, NeverDialogParams params) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        View layout = View.inflate(context, R.layout.common_ui_never_dialog, null);
        final TextView leftBtn = layout.findViewById(R.id.dialog_left_btn);
        final TextView rightBtn = layout.findViewById(R.id.dialog_right_btn);
        final TextView descTextView = layout.findViewById(R.id.dialog_common_desc);
        final CheckBox neverRemindCheckbox = layout.findViewById(R.id.dialog_common_never);
        // 设置 设置图标中显示的方框
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.common_ui_never_reminder_button, null);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to a 16dp
        // square first. If the resource resolves to null, the checkbox keeps its default look.
        if (drawable != null) {
            int radius = ScreenUtils.dpToPx(context, 16.0F);
            drawable.setBounds(0, 0, radius, radius);
            neverRemindCheckbox.setCompoundDrawables(drawable, null, null, null);
        }

        // The checked state is set before the listener is attached, so seeding it from params
        // fires neither onCheckedChanged nor a tracking event.
        neverRemindCheckbox.setChecked(params.neverRemind);
        neverRemindCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written back into the shared params object, so the button handlers and the
                // caller both see the latest choice.
                params.neverRemind = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Unlike the middle and simple dialogs, the message is set without an empty check.
        descTextView.setText(params.message);
        if (TextUtils.isEmpty(params.confirmText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(params.confirmText);
            leftBtn.setOnClickListener((view) -> handleNeverDialogClick(params, context, dialog, view));
        }
        rightBtn.setText(params.cancelText);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (params.canceledOnTouchOutside) {
                    dismissDialog(context, dialog);
                }
                if (params.cancelListener != null) {
                    params.cancelListener.onClick(v);
                } else {
                    openUrl(context, params.cancelUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * The layout depends on ClientHolder.clientName. Outside "fastApp" the dialog gets an optional
     * top banner; inside "fastApp" it gets a divider tied to the confirm button.
     */
    public static Dialog showSimpleDialog(Context context, DialogConfig params) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.CommonDialogTheme);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        View layout;
        // Both layouts must define the button, title and description ids looked up below.
        if ("fastApp".equals(ClientHolder.clientName)) {
            layout = View.inflate(context, R.layout.ai_parent_lib_ui_components_layout_dialog, null);
        } else {
            layout = View.inflate(context, R.layout.common_ui_simple_dialog, null);
        }
        final TextView leftBtn = layout.findViewById(R.id.dialog_left_btn);
        final TextView rightBtn = layout.findViewById(R.id.dialog_right_btn);
        final TextView titleView = layout.findViewById(R.id.dialog_title);
        final TextView descTextView = layout.findViewById(R.id.dialog_common_desc);
        // These three views are used only in the non-fastApp branch, so only
        // common_ui_simple_dialog has to provide them.
        final View ai_canceled_top_view = layout.findViewById(R.id.dialog_top_view);
        final TextView ai_top_view_title = layout.findViewById(R.id.dialog_top_view_title);
        final View rootLayout = layout.findViewById(R.id.dialog_content_parent);
        descTextView.setGravity(params.gravity);
        View ai_divid;
        // In "fastApp" the layout's own divider is shown or hidden with the confirm button.
        // Otherwise a new View that is not attached to the layout is used, so the later visibility
        // calls need no null check and change nothing on screen.
        if ("fastApp".equals(ClientHolder.clientName)) {
            ai_divid = layout.findViewById(R.id.view_divider);
        } else {
            ai_divid = new View(context);
            // A non-empty name shows the top banner with that text and switches the root to the
            // titled background. An empty name hides the banner and uses the plain background.
            if (TextUtils.isEmpty(params.name)) {
                ai_canceled_top_view.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.drawable.common_ui_dialog_bg);
            } else {
                ai_canceled_top_view.setVisibility(View.VISIBLE);
                ai_top_view_title.setText(params.name);
                rootLayout.setBackgroundResource(R.drawable.common_ui_dialog_bg_with_title);
            }
        }
        titleView.setVisibility(params.showDivider ? View.VISIBLE : View.GONE);
        // The title's bottom margin is 24dp when there is no message and 16dp when a message
        // follows it. The cast requires the title's parent to use margin layout params. Editing
        // them before setContentView needs no extra layout request.
        if (TextUtils.isEmpty(params.message)) {
            descTextView.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(context, 24.0F);
        } else {
            descTextView.setText(params.message);
            descTextView.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(context, 16.0F);
        }
        // An empty confirmText hides the divider together with the confirm button, so the divider
        // never shows without that button.
        if (TextUtils.isEmpty(params.confirmText)) {
            leftBtn.setVisibility(View.GONE);
            ai_divid.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            ai_divid.setVisibility(View.VISIBLE);
            leftBtn.setText(params.confirmText);
            leftBtn.setOnClickListener((view) -> handleSimpleDialogClick(params, context, dialog, view));
        }
        rightBtn.setText(params.cancelText);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (params.canceledOnTouchOutside) {
                    dismissDialog(context, dialog);
                }
                if (params.cancelListener != null) {
                    params.cancelListener.onClick(v);
                } else {
                    openUrl(context, params.cancelUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (TextUtils.isEmpty(params.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(params.title);
        }
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
