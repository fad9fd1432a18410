/*
 * Common base for managed dialogs. It holds the owning activity weakly, an optional fragment and
 * tag binding, the dismiss listener, and a shown flag that show and dismiss set only after the
 * subclass's doShow or doDismiss returns. showInManager hands the dialog to the DialogManager
 * singleton, which reads hasFragment and isShown to choose between showing and queueing.
 */
package com.cyvonex.app.utils.ui.dialog;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class BaseDialog {
    public boolean shown;
    public IDialogListener.OnDismissListener dismissListener;
    public final WeakReference<Activity> activityRef;
    public Fragment fragment;
    public String tag;

    public BaseDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null when the activity has been collected or is finishing, so callers treat a
     * closing activity like a missing one.
     */
    public Activity getActivity() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }

    public abstract void doDismiss();

    public abstract void doShow();


    public void dismiss() {
        doDismiss();
        this.shown = false;
    }

    public boolean hasFragment() {
        return fragment != null;
    }

    public boolean isShown() {
        return shown;
    }


    /**
     * 实现类需要调用此方法改变状态
     */
    public void show() {
        doShow();
        this.shown = true;
    }

    /**
     * 将自己交由DialogManager管理
     */
    public void showInManager() {
        DialogManager.getInstance().showOrQueue(this);
    }

    public BaseDialog bindFragment(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
        return this;
    }

    public void setOnDismissListener(IDialogListener.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
