/*
 * Wraps the inflated preferred-fragment layout in typed, final references to its children. inflate
 * loads the layout without attaching it, adds it to the parent if asked, and then passes it to
 * bind. bind looks up each required child by id and either builds the binding or throws. The
 * constructor is private, so bind is the only way to get an instance. The layout's root element
 * must be a ConstraintLayout, since bind casts the view it is given to that type.
 */
package com.cyvonex.app.preferred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.preferred.R;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

public final class MPreferredFragmentPreferredBinding implements ViewBinding {
    @NonNull
    public final CommonErrorView emptyView;
    @NonNull
    public final ImageView imgTitle;
    @NonNull
    public final ImageView ivMenus;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout root;

    private MPreferredFragmentPreferredBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CommonErrorView emptyView, @NonNull ImageView imgTitle, @NonNull ImageView ivMenus, @NonNull RecyclerView recyclerView) {
        this.root = constraintLayout;
        this.emptyView = emptyView;
        this.imgTitle = imgTitle;
        this.ivMenus = ivMenus;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static MPreferredFragmentPreferredBinding bind(@NonNull View view) {
        // i always holds the id being looked up, so a null result makes the throw below name
        // exactly that id. Lookups stop at the first missing child: if img_title is absent,
        // iv_menus and recyclerView are never searched.
        int i = R.id.emptyView;
        CommonErrorView emptyView = (CommonErrorView) ViewBindings.findChildViewById(view, i);
        if (emptyView != null) {
            i = R.id.img_title;
            ImageView imgTitle = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imgTitle != null) {
                i = R.id.iv_menus;
                ImageView ivMenus = (ImageView) ViewBindings.findChildViewById(view, i);
                if (ivMenus != null) {
                    i = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
                    if (recyclerView != null) {
                        // Casting the root throws ClassCastException if the layout's top element
                        // is not a ConstraintLayout.
                        return new MPreferredFragmentPreferredBinding((ConstraintLayout) view, emptyView, imgTitle, ivMenus, recyclerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static MPreferredFragmentPreferredBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Without a parent the root gets no layout params from a container and is left detached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MPreferredFragmentPreferredBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed so it can supply layout params, but attachment is done by hand so
        // bind always gets the layout root; viewGroup must be non-null whenever attachToParent is
        // true.
        View inflate = layoutInflater.inflate(R.layout.m_preferred_fragment_preferred, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
