/*
 * Shows a dialog as an overlay view added to the activity's content frame rather than as a
 * separate window. Subclasses name a layout and fill it in bindContent; show inflates, attaches
 * and fades in the view, registers a back-press handler, then calls bindContent. Back press and
 * the subclasses' buttons close it through dismissView, which detaches the view, fires the
 * listener and drops the back handler.
 */
package com.cyvonex.app.subclass.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.utils.TipsManager;

public abstract class BaseViewDialog<T> {
    public View contentView;
    public OnBackPressedCallback backPressedCallback;

    public abstract int getLayoutId();

    public abstract void bindContent(Context context, T info, OnDismissListener onDismissListener);

    @SensorsDataInstrumented
    public static void handleClick(View clicked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }

    public void show(Context context, T data, final OnDismissListener onDismissListener) {
        // Without an Activity there is no content frame to attach to, so the dialog is skipped but
        // the listener still fires, which lets a caller chaining dialogs move on.
        if (!(context instanceof Activity)) {
            dismissView(onDismissListener);
            return;
        }
        final ViewGroup rootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Detaching the previous view and back handler first lets one instance be shown again
        // without stacking overlays or handlers.
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (this.backPressedCallback != null) {
            this.backPressedCallback.remove();
        }

        // Inflating against the root without attaching gives the view the root's layout
        // parameters; the explicit addView then puts it on top of the existing content.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), rootView, false);
        rootView.addView(contentView);
        contentView.setAlpha(0f);
        TipsManager.animateAlpha(contentView, 200, 200, 0f, 1f);
        // A click listener on the whole overlay makes it clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        contentView.setOnClickListener(clicked -> {
            handleClick(clicked);
        });
        if (context instanceof ComponentActivity){
            // Created enabled, and since the dispatcher runs the most recently added enabled
            // callback, back press dismisses this overlay before anything else handles it.
            this.backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissView(onDismissListener);
                }
            };
            ((ComponentActivity) context).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
        // Runs last so subclasses can look up their views in an already inflated and attached
        // contentView.
        bindContent(context, data, onDismissListener);
    }

    public void dismissView(OnDismissListener onDismissListener) {
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        if (this.backPressedCallback != null){
            this.backPressedCallback.remove();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
