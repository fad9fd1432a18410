/*
 * Works as a builder-style fragment dialog. create stores the FragmentManager, and each setter
 * fills a field and returns this so calls can be chained. The overridden getters hand the layout,
 * dim, animation style, gravity and tag to BaseDialogFragment. A static field remembers the dialog
 * last shown, so show never leaves two of these dialogs open.
 */
package com.cyvonex.showtimeparent.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

/**
 * A centred dialog made from a layout: create(fm), set the layout, animations and dim, bind the
 * views in setViewListener, show(). hiddenView() closes the one on screen.
 */
public class DialogUtils extends BaseDialogFragment {

    public interface ViewListener {
        void bindView(View view);
    }

    /**
     * Static, so it outlives any single dialog; hiddenView and show use it to close the previous
     * one.
     */
    private static DialogUtils current;
    private FragmentManager fragmentManager;
    private int layoutRes;
    /**
     * Stays -1 until setWindowAnimations is called, and getStyle returns it unchanged.
     */
    private int windowAnimations = -1;
    private float dimAmount = 0.7f;
    private ViewListener viewListener;

    public static DialogUtils create(FragmentManager fragmentManager) {
        DialogUtils dialog = new DialogUtils();
        dialog.fragmentManager = fragmentManager;
        return dialog;
    }

    public static void hiddenView() {
        if (current != null) {
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after the
            // activity has saved its state.
            current.dismissAllowingStateLoss();
            current = null;
        }
    }

    public DialogUtils setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public DialogUtils setWindowAnimations(@StyleRes int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    public DialogUtils setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public DialogUtils setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    public DialogUtils show() {
        // Closing the old dialog first, and only then recording this one, keeps current pointing
        // at the dialog on screen.
        hiddenView();
        current = this;
        show(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindView(View view) {
        if (viewListener != null) {
            viewListener.bindView(view);
        }
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public int getStyle() {
        return windowAnimations;
    }

    @Override
    public int gravity() {
        return Gravity.CENTER;
    }

    @Override
    public String getFragmentTag() {
        return "showtime_dialog";
    }
}
