/*
 * Treats a view already placed in a layout as a dialog. Showing makes it visible and adds a global
 * layout watcher; dismissing hides it, detaches it from its parent and fires the dismiss listener
 * once. If outside code hides the view, the watcher sees it on the next layout pass, removes
 * itself and runs dismiss so the manager learns the dialog closed.
 */
package com.cyvonex.app.utils.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewDialog extends BaseDialog {

    public View view;

    public ViewDialog(Activity activity, View view) {
        super(activity);
        this.view = view;
        if (view != null) {
            // The click listener only reports the click to the imported auto-track helper; setting
            // it also makes the view clickable, so taps on the view do not pass through to what
            // lies beneath.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Static accessors let the anonymous layout listener reach the view and remove itself.
     */
    public static View getView(ViewDialog dialog) {
        return dialog.view;
    }

    public static void detachLayoutListener(ViewDialog dialog, ViewTreeObserver.OnGlobalLayoutListener listener) {
        dialog.removeLayoutListener(listener);
    }

    @SuppressWarnings("deprecation")
    private void removeLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16; older releases only offer the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    @Override
    public void doDismiss() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);

        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(this);
        dismissListener = null;
    }

    @Override
    public void doShow() {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Dismiss once the view has been hidden from outside
                if (getView(ViewDialog.this).getVisibility() != View.VISIBLE) {
                    detachLayoutListener(ViewDialog.this, this);
                    dismiss();
                }
            }
        });
    }
}
