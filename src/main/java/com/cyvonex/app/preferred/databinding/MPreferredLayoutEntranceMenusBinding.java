/*
 * Wraps the entrance-menus layout, whose root is a FrameLayout holding two LinearLayout entries,
 * in typed final references. inflate loads the layout detached, optionally adds it to the given
 * parent, then calls bind. bind resolves both children by id, and the private constructor only
 * stores the results.
 */
package com.cyvonex.app.preferred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.preferred.R;

public final class MPreferredLayoutEntranceMenusBinding implements ViewBinding {
    @NonNull
    public final LinearLayout layoutEducationGoal;
    @NonNull
    public final LinearLayout layoutMyCourse;
    @NonNull
    public final FrameLayout root;

    private MPreferredLayoutEntranceMenusBinding(@NonNull FrameLayout frameLayout, @NonNull LinearLayout layoutEducationGoal, @NonNull LinearLayout layoutMyCourse) {
        this.root = frameLayout;
        this.layoutEducationGoal = layoutEducationGoal;
        this.layoutMyCourse = layoutMyCourse;
    }

    @NonNull
    public static MPreferredLayoutEntranceMenusBinding bind(@NonNull View view) {
        // The two ids are checked in order, and i tracks the current one so the exception names
        // the first missing child, e.g. layout_my_course when only that one is absent.
        int i = R.id.layout_education_goal;
        LinearLayout layoutEducationGoal = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (layoutEducationGoal != null) {
            i = R.id.layout_my_course;
            LinearLayout layoutMyCourse = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (layoutMyCourse != null) {
                // The cast requires the layout's top element to be a FrameLayout.
                return new MPreferredLayoutEntranceMenusBinding((FrameLayout) view, layoutEducationGoal, layoutMyCourse);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static MPreferredLayoutEntranceMenusBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MPreferredLayoutEntranceMenusBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating against viewGroup gives the root correct layout params; attachToParent true
        // needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.m_preferred_layout_entrance_menus, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
