/*
 * Coordinates dialogs per activity, using a pending queue and a shown list keyed by the activity
 * object. showOrQueue is the entry point: it queues a dialog while a shown non-fragment dialog is
 * on top of the shown list, and otherwise dispatch routes fragment-bound dialogs by fragment
 * visibility and plain ones by ActivityStateHelper.canShowDialog. showNow installs this manager as
 * the dismiss listener, so each dismissal reaches onDismiss, which drops the dialog from the shown
 * list and may call showNext to promote a pending one. onActivityDestroyed is the only path that
 * removes an activity's map entries.
 */
package com.cyvonex.app.utils.ui.dialog;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import app.dialog.DialogFactory;
import dialoghelper.TipsManager;
import lifecycle.ActivityStateHelper;

public class DialogManager implements IDialogListener.OnDismissListener {
    /**
     * Dialogs waiting to be shown, in the order showNext tries them; showNow removes a dialog from
     * here once it is shown.
     */
    public Map<Activity, LinkedList<BaseDialog>> pendingDialogs;
    //关闭该activity的时候需要清空
    public Map<Activity, LinkedList<BaseDialog>> shownDialogs;

    public static DialogManager instance;

    private DialogManager() {
        shownDialogs = new HashMap<>();
        pendingDialogs = new HashMap<>();
    }

    /**
     * Checks for null twice so the lock is taken only while no instance exists yet.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    public BaseDialog createDialog(Activity activity, Object intentOrFragment) {
        return DialogFactory.createDialog(activity, intentOrFragment);
    }

    /**
     * Stably reorders the pending queue so dialogs whose fragment's user-visible hint is true come
     * first, keeping order inside each group and dropping null entries. Example: [A(hidden
     * fragment), B(visible fragment), C(no fragment)] becomes [B, A, C], because a dialog without
     * a fragment counts as not visible.
     */
    public final void moveVisibleFirst(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isPendingEmpty(activity)) {
            return;
        }
        LinkedList<BaseDialog> visiblePending = new LinkedList<>();
        LinkedList<BaseDialog> invisiblePending = new LinkedList<>();
        Queue<BaseDialog> originalPending = pendingDialogs.get(activity);
        if (originalPending == null || originalPending.isEmpty()) {
            return;
        }
        for (BaseDialog dialog : originalPending) {
            if (dialog == null) {
                continue;
            }
            if (dialog.hasFragment() && dialog.getFragment().getUserVisibleHint()) {
                visiblePending.offer(dialog);
            } else {
                invisiblePending.offer(dialog);
            }
        }
        pendingDialogs.get(activity).clear();
        pendingDialogs.get(activity).addAll(visiblePending);
        pendingDialogs.get(activity).addAll(invisiblePending);
    }

    /**
     * Same stable partition as moveVisibleFirst, but dialogs without a fragment go first: [F1, P1,
     * F2, P2] becomes [P1, P2, F1, F2].
     */
    public final void moveFragmentlessFirst(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isPendingEmpty(activity)) {
            return;
        }
        LinkedList<BaseDialog> fragmentlessPending = new LinkedList<>();
        LinkedList<BaseDialog> withFragmentPending = new LinkedList<>();
        Queue<BaseDialog> originalPending = pendingDialogs.get(activity);
        if (originalPending == null || originalPending.isEmpty()) {
            return;
        }
        for (BaseDialog dialog : originalPending) {
            if (dialog == null) {
                continue;
            }
            if (dialog.hasFragment()) {
                withFragmentPending.offer(dialog);
            } else {
                fragmentlessPending.offer(dialog);
            }
        }
        pendingDialogs.get(activity).clear();
        pendingDialogs.get(activity).addAll(fragmentlessPending);
        pendingDialogs.get(activity).addAll(withFragmentPending);
    }

    /**
     * Forgets the activity's shown and pending dialogs without dismissing them; the shown entry is
     * removed even when nothing is pending.
     */
    public void clearActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        shownDialogs.remove(activity);
        if (isPendingEmpty(activity)) {
            return;
        }
        pendingDialogs.get(activity).clear();
        pendingDialogs.remove(activity);
    }

    /**
     * Dialogs are pushed at the head, so peekShown returns the most recently shown one.
     */
    public final void pushShown(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        if (shownDialogs.get(activity) == null) {
            shownDialogs.put(activity, new LinkedList<BaseDialog>());
        }
        shownDialogs.get(activity).offerFirst(dialog);
    }

    //防止重复入队列
    public final void enqueuePending(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        // isPendingEmpty is also true for an existing empty list, which is then replaced by a
        // fresh one.
        if (isPendingEmpty(activity)) {
            pendingDialogs.put(activity, new LinkedList<BaseDialog>());
        }
        if (pendingDialogs.get(activity).contains(dialog)) {
            return;
        }
        pendingDialogs.get(activity).offer(dialog);
    }

    public final BaseDialog peekShown(Activity activity) {
        if (activity == null) {
            return null;
        }
        Queue<BaseDialog> shownDialog = shownDialogs.get(activity);
        if (shownDialog == null || shownDialog.isEmpty()) {
            return null;
        }
        return shownDialog.peek();
    }

    /**
     * True when the activity has no list or an empty one; a null activity simply finds no entry in
     * the HashMap.
     */
    public final boolean isPendingEmpty(Activity activity) {
        return pendingDialogs.isEmpty() || pendingDialogs.get(activity) == null || pendingDialogs.get(activity).isEmpty();
    }

    public final boolean hasPendingPlain(Activity activity) {
        if (isPendingEmpty(activity)) {
            return false;
        }
        Queue<BaseDialog> pendingDialogList = pendingDialogs.get(activity);
        if (pendingDialogList == null || pendingDialogList.isEmpty()) {
            return false;
        }
        for (BaseDialog pending : pendingDialogList) {
            if (pending == null || pending.hasFragment()) {
                continue;
            }
            return true;
        }
        return false;
    }

    public final boolean hasPendingFragment(Activity activity) {
        if (isPendingEmpty(activity)) {
            return false;
        }
        Queue<BaseDialog> pendingDialogList = pendingDialogs.get(activity);
        if (pendingDialogList == null || pendingDialogList.isEmpty()) {
            return false;
        }
        for (BaseDialog pending : pendingDialogList) {
            if (pending == null || !pending.hasFragment()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Scans the shown list of the fragment's host activity for a dialog bound to this same
     * fragment instance, compared by reference; the tag is not compared.
     */
    public final boolean isFragmentShown(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        Queue<BaseDialog> alreadyShownDialogs = shownDialogs.get(activity);
        if (alreadyShownDialogs == null || alreadyShownDialogs.isEmpty()) {
            return false;
        }
        for (BaseDialog dialog : alreadyShownDialogs) {
            if (dialog != null && dialog.getFragment() == fragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows at once with no queue checks: the listener is set before show so the dismissal reaches
     * onDismiss, the dialog becomes the top of the shown list, and it is then taken out of the
     * pending queue if it was waiting there.
     */
    public final void showNow(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        dialog.setOnDismissListener(this);
        if (dialog instanceof ActivityDialog) {
            TipsManager.register((ActivityDialog) dialog);
        }
        dialog.show();
        pushShown(dialog);

        if (!isPendingEmpty(activity)) {
            if (pendingDialogs.get(activity).contains(dialog)) {
                pendingDialogs.get(activity).remove(dialog);
            }
        }
    }

    /**
     * The maps hold activities as strong keys and only clearActivity removes them, so this must
     * run when an activity is destroyed.
     */
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        TipsManager.unregister(activity.getIntent());
        clearActivity(activity);
    }

    /**
     * With both kinds pending, plain dialogs are moved first; with only fragment dialogs, those on
     * visible fragments are moved first. Example: [F(hidden), P] becomes [P, F], and P is tried
     * first. The head is only peeked here; it leaves the queue when showNow shows it.
     */
    public void showNext(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isPendingEmpty(activity)) {
            return;
        }
        if (hasPendingPlain(activity) && hasPendingFragment(activity)) {
            moveFragmentlessFirst(activity);
        }
        if (!hasPendingPlain(activity) && hasPendingFragment(activity)) {
            moveVisibleFirst(activity);
        }
        // If the head still cannot be shown, showOrQueue re-enqueues it, which the duplicate check
        // turns into a no-op, so it stays at the head.
        BaseDialog toShow = pendingDialogs.get(activity).peek();
        showOrQueue(toShow);
    }

    /**
     * The dialog's shown flag is still true here, because dismiss clears it only after doDismiss
     * returns; removing it from the shown list first keeps peekShown in showNext from treating it
     * as the blocking top.
     */
    @Override
    public void onDismiss(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        Queue<BaseDialog> alreadyShownDialogs = shownDialogs.get(activity);
        if (alreadyShownDialogs != null && alreadyShownDialogs.contains(dialog)) {
            shownDialogs.get(activity).remove(dialog);
        }

        if (isPendingEmpty(activity)) {
            return;
        }
        // Otherwise pending dialogs wait for a later dismissal or showNext call.
        if (ActivityStateHelper.canShowDialog(activity)) {
            showNext(activity);
        }
    }


    /**
     * 当该BaseDialog所关联的Activity已经存在一个前台显示的非fragment dialog时，此BaseDialog将被放入队列等待
     * 这样保证了同一个activity至多只有一个非fragment dialog在显示
     * 多个fragment dialog可以显示
     */
    public void showOrQueue(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        BaseDialog top = peekShown(activity);
        // A shown fragment dialog on top does not block; dispatch then applies its own fragment
        // and activity-state checks.
        if (top != null && top.isShown() && !top.hasFragment()) {
            enqueuePending(dialog);
        } else {
            dispatch(dialog);
        }
    }

    /**
     * 用于分发对fragmentlessBaseDialog的处理
     */
    public final void queueOrShow(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.hasFragment()) {
            return;
        }
        Activity activity = dialog.getActivity();
        if (activity == null) {
            return;
        }
        if (ActivityStateHelper.canShowDialog(activity)) {
            showNow(dialog);
        } else {
            enqueuePending(dialog);
        }
    }


    public final void dispatch(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.hasFragment()) {
            dispatchFragment(dialog);
        } else {
            queueOrShow(dialog);
        }
    }

    /**
     * A dialog is queued when its fragment is not user-visible or already has a dialog in the
     * shown list, and shown otherwise, so through dispatch one fragment shows at most one dialog
     * at a time while different visible fragments can each show one.
     */
    public final void dispatchFragment(BaseDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!dialog.hasFragment()) {
            return;
        }
        Fragment fragment = dialog.getFragment();
        if (fragment.getUserVisibleHint()) {
            Activity activity = dialog.getActivity();
            if (activity == null) {
                return;
            }
            if (isFragmentShown(fragment)) {
                enqueuePending(dialog);
            } else {
                showNow(dialog);
            }
        } else {
            enqueuePending(dialog);
        }
    }

}
