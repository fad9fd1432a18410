/*
 * Wraps Dialog so that show() and dismiss() do nothing when the owning Activity is finishing or
 * the dialog is already in the requested state. It also applies a stored gravity and window
 * animation each time the dialog starts. Subclasses pass themselves as T, so the fluent setters
 * return the subclass type.
 */
package com.cyvonex.zalrera.h5media.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.StyleRes;

import cn.com.cyvonex.zalrera.media.R;

public class BaseCustomDialog<T> extends Dialog {
    /**
     * -1 marks "not set", so onStart keeps the theme's window animation.
     */
    public int animationStyle = -1;
    /**
     * -1 marks "not set", so onStart centres the window.
     */
    public int gravity = -1;
    public boolean dismissible = false;
    public Context context;

    public BaseCustomDialog(Context context) {
        super(context, R.style.CustomBottomDialog);
        this.context = context;
    }


    public BaseCustomDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public T setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        // This unchecked cast only holds when the subclass declares itself as T; otherwise the
        // caller's assignment throws ClassCastException.
        return (T) this;
    }

    public T setGravity(int gravity) {
        this.gravity = gravity;
        return (T) this;
    }

    public T setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return (T) this;
    }

    @Override
    public void dismiss() {
        // Skipping when there is no context or the Activity is finishing avoids touching a window
        // that is being torn down.
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (!this.isShowing()) return;
        super.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and animation are read here, so they must be set before show() to affect this
        // start.
        Window window = getWindow();
        if (window != null) {
            if (gravity != -1)
                window.setGravity(gravity);
            else
                window.setGravity(Gravity.CENTER);
            if (animationStyle != -1) {
                window.setWindowAnimations(animationStyle);
            }
        }
    }

    @Override
    public void show() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (this.isShowing()) return;
        super.show();
    }

}
