/*
 * Wraps the m_ucenter_title layout so callers reach its root RelativeLayout and five child views
 * through final fields. Both inflate overloads end in bind, and bind can also take a view that was
 * inflated elsewhere. bind finds every required child before the private constructor runs, so no
 * field of a built instance is null. A missing child instead fails with a NullPointerException
 * naming its resource.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class MUcenterTitleBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView reminder;

    @NonNull
    public final TextView reminderCount;

    @NonNull
    public final View reminderDot;

    @NonNull
    public final RelativeLayout reminderParent;

    @NonNull
    public final ImageView scan;

    private MUcenterTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView reminder,
            @NonNull TextView reminderCount, @NonNull View reminderDot,
            @NonNull RelativeLayout reminderParent, @NonNull ImageView scan) {
        this.root = rootView;
        this.reminder = reminder;
        this.reminderCount = reminderCount;
        this.reminderDot = reminderDot;
        this.reminderParent = reminderParent;
        this.scan = scan;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static MUcenterTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MUcenterTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater give the root layout params from that
        // parent. Attaching is done below, and with attachToParent true a null parent makes
        // addView throw.
        View root = inflater.inflate(R.layout.m_ucenter_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MUcenterTitleBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource id.
        int id;
        // Lookups stop at the first missing child, so only that id is reported. For example, if
        // reminder is found but reminder_count is not, id still holds R.id.reminder_count when the
        // block is left.
        missingId: {
            id = R.id.reminder;
            ImageView reminder = ViewBindings.findChildViewById(rootView, id);
            if (reminder == null) {
                break missingId;
            }

            id = R.id.reminder_count;
            TextView reminderCount = ViewBindings.findChildViewById(rootView, id);
            if (reminderCount == null) {
                break missingId;
            }

            id = R.id.reminder_dot;
            View reminderDot = ViewBindings.findChildViewById(rootView, id);
            if (reminderDot == null) {
                break missingId;
            }

            id = R.id.reminder_parent;
            RelativeLayout reminderParent = ViewBindings.findChildViewById(rootView, id);
            if (reminderParent == null) {
                break missingId;
            }

            id = R.id.scan;
            ImageView scan = ViewBindings.findChildViewById(rootView, id);
            if (scan == null) {
                break missingId;
            }

            // This line is reached only when all five children were found. The cast throws
            // ClassCastException if the root is not a RelativeLayout.
            return new MUcenterTitleBinding((RelativeLayout) rootView, reminder, reminderCount,
                    reminderDot, reminderParent, scan);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
