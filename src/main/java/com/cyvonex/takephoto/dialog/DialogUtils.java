/*
 * Configured through chained setters after create, then shown with show(). onCreateView inflates
 * the layout and hands it to the listener, and onStart sizes and places the window. A static
 * reference to the dialog that is currently open lets show() and hiddenView close it from
 * anywhere. None of the settings are saved in the fragment's state, so a dialog recreated by the
 * system has none of them.
 */
package com.cyvonex.takephoto.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog made of one layout (the take-photo chooser): where it sits, how it comes in, how dark
 * the rest goes, and who wires its views. One shows at a time; hiddenView closes it.
 */
public class DialogUtils extends DialogFragment {

    public interface ViewListener {
        void bindView(View view);
    }

    /**
     * The dialog last opened by show(), or null after hiddenView; it is shared across all
     * instances.
     */
    private static DialogUtils showing;

    private FragmentManager fragmentManager;
    private int layoutRes;
    private int windowAnimations;
    private int gravity;
    /**
     * Defaults to half-dark behind the dialog; 0 leaves the background undimmed.
     */
    private float dimAmount = 0.5f;
    private ViewListener viewListener;

    public static DialogUtils create(FragmentManager manager) {
        DialogUtils dialog = new DialogUtils();
        // Keeps the manager so show() needs no argument.
        dialog.fragmentManager = manager;
        return dialog;
    }

    public DialogUtils setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public DialogUtils setWindowAnimations(int windowAnimations) {
        this.windowAnimations = windowAnimations;
        return this;
    }

    public DialogUtils setGravity(int gravity) {
        this.gravity = gravity;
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
        // Closes any open dialog first, then records this one, so at most one is tracked at a
        // time.
        hiddenView();
        showing = this;
        show(fragmentManager, "takephoto_dialog");
        return this;
    }

    public static void hiddenView() {
        if (showing != null) {
            // Allows state loss so closing works even after the host has saved its state.
            showing.dismissAllowingStateLoss();
            showing = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removes the title bar; this must happen before the content is set, which is why it
            // runs here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (layoutRes == 0) {
            // Rebuilt by the system without its layout and listener: close it instead.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            viewListener.bindView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Attributes are set in onStart because the dialog's window exists by then; the width
        // always spans the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = dimAmount;
        // A value of 0 means unset here, so gravity and animations keep the window's defaults
        // unless a value was given.
        if (gravity != 0) {
            params.gravity = gravity;
        }
        if (windowAnimations != 0) {
            params.windowAnimations = windowAnimations;
        }
        window.setAttributes(params);
    }
}
