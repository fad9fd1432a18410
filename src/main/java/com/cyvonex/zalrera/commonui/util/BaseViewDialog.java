/*
 * Shows a layout as an overlay inside an activity's content view instead of in a dialog window.
 * Subclasses supply the layout and fill it in bindView. show inflates the layout, fades it in and
 * hooks the back button; dismissView detaches it, notifies the listener and unhooks back.
 * contentView and backPressedCallback hold the latest overlay, so a repeat show replaces it.
 */
package com.cyvonex.zalrera.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.ViewAnimations;

public abstract class BaseViewDialog<T> {
    public View contentView;
    public OnBackPressedCallback backPressedCallback;

    public void show(Context context, T data, OnDismissListener listener) {
        // Without an activity there is no content view, so the overlay is dismissed at once and
        // the listener is still notified.
        if (!(context instanceof Activity)) {
            dismissView(listener);
            return;
        }

        ViewGroup rootView = ((Activity) context).findViewById(android.R.id.content);
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // The old back callback is dropped here so repeated shows leave only one registered.
        if (backPressedCallback != null) {
            backPressedCallback.remove();
        }
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), rootView, false);
        rootView.addView(contentView);
        contentView.setAlpha(0);
        ViewAnimations.createAlpha(contentView, 200, 200, 0f, 1f);
        // A click listener makes the overlay clickable, so taps on it do not fall through to the
        // views beneath.
        contentView.setOnClickListener(BaseViewDialog::onViewClick);
        if (context instanceof ComponentActivity) {
            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    dismissView(listener);
                }
            };
            ((ComponentActivity) context).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
        // Runs last, after the view is attached and back handling is in place.
        bindView(context, data, listener);
    }

    /**
     * Each call invokes the listener again, even when the view is already detached.
     */
    public void dismissView(OnDismissListener listener) {
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (listener != null) {
            listener.onDismiss();
        }
        if (backPressedCallback != null) {
            backPressedCallback.remove();
        }
    }


    public abstract int getLayoutId();

    public abstract void bindView(Context context, T data, OnDismissListener listener);

    @SensorsDataInstrumented
    public static void onViewClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
