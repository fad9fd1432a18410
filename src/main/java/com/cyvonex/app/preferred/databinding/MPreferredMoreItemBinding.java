/*
 * Binds the more-item layout, a ConstraintLayout holding one course entry, to eight typed child
 * references. The children are an icon image, its CornerRelativeLayout frame and six text views
 * for title, hint, count, price, original price and pay label. inflate loads the layout detached,
 * adds it to a parent only on request, and always ends in bind. bind resolves every child by id in
 * a fixed order and fails on the first one that is missing. Instances are immutable once built.
 */
package com.cyvonex.app.preferred.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.preferred.R;
import com.cyvonex.app.preferred.view.CornerRelativeLayout;

public final class MPreferredMoreItemBinding implements ViewBinding {
    @NonNull
    public final ImageView itemImgIcon;
    @NonNull
    public final CornerRelativeLayout itemRelaIcon;
    @NonNull
    public final TextView itemTvCourseHint;
    @NonNull
    public final TextView itemTvCourseNum;
    @NonNull
    public final TextView itemTvOriginPrice;
    @NonNull
    public final TextView itemTvPay;
    @NonNull
    public final TextView itemTvPrice;
    @NonNull
    public final TextView itemTvTitle;
    @NonNull
    public final ConstraintLayout root;

    /**
     * The arguments are in a different order from the field declarations, so a positional mix-up
     * among the six TextViews compiles without error; keep this order in step with the call in
     * bind.
     */
    private MPreferredMoreItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView itemImgIcon, @NonNull CornerRelativeLayout itemRelaIcon, @NonNull TextView itemTvCourseHint, @NonNull TextView itemTvCourseNum, @NonNull TextView itemTvOriginPrice, @NonNull TextView itemTvPay, @NonNull TextView itemTvPrice, @NonNull TextView itemTvTitle) {
        this.root = constraintLayout;
        this.itemImgIcon = itemImgIcon;
        this.itemRelaIcon = itemRelaIcon;
        this.itemTvCourseHint = itemTvCourseHint;
        this.itemTvCourseNum = itemTvCourseNum;
        this.itemTvOriginPrice = itemTvOriginPrice;
        this.itemTvPay = itemTvPay;
        this.itemTvPrice = itemTvPrice;
        this.itemTvTitle = itemTvTitle;
    }

    @NonNull
    public static MPreferredMoreItemBinding bind(@NonNull View view) {
        // Lookups run in this order: icon, icon frame, hint, count, original price, pay, price,
        // title. i is overwritten before each lookup, so after a failure it still holds the id
        // that was not found.
        int i = R.id.item_img_icon;
        ImageView itemImgIcon = (ImageView) ViewBindings.findChildViewById(view, i);
        if (itemImgIcon != null) {
            i = R.id.item_rela_icon;
            // The frame must be the custom CornerRelativeLayout in the layout XML; any other view
            // type fails the cast with ClassCastException instead of the NullPointerException
            // below.
            CornerRelativeLayout itemRelaIcon = (CornerRelativeLayout) ViewBindings.findChildViewById(view, i);
            if (itemRelaIcon != null) {
                i = R.id.item_tv_course_hint;
                TextView itemTvCourseHint = (TextView) ViewBindings.findChildViewById(view, i);
                if (itemTvCourseHint != null) {
                    i = R.id.item_tv_course_num;
                    TextView itemTvCourseNum = (TextView) ViewBindings.findChildViewById(view, i);
                    if (itemTvCourseNum != null) {
                        i = R.id.item_tv_origin_price;
                        TextView itemTvOriginPrice = (TextView) ViewBindings.findChildViewById(view, i);
                        if (itemTvOriginPrice != null) {
                            i = R.id.item_tv_pay;
                            TextView itemTvPay = (TextView) ViewBindings.findChildViewById(view, i);
                            if (itemTvPay != null) {
                                i = R.id.item_tv_price;
                                TextView itemTvPrice = (TextView) ViewBindings.findChildViewById(view, i);
                                if (itemTvPrice != null) {
                                    i = R.id.item_tv_title;
                                    TextView itemTvTitle = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (itemTvTitle != null) {
                                        // Reached only when all eight lookups succeed; the root
                                        // cast requires a ConstraintLayout at the top of the
                                        // layout.
                                        return new MPreferredMoreItemBinding((ConstraintLayout) view, itemImgIcon, itemRelaIcon, itemTvCourseHint, itemTvCourseNum, itemTvOriginPrice, itemTvPay, itemTvPrice, itemTvTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its package:type/name form for the message; it
        // throws if that id is not a resource known to the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static MPreferredMoreItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the item root keeps no container layout params until a caller
        // adds it somewhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MPreferredMoreItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // This is the usual RecyclerView item pattern: inflating against the parent with attach
        // false lets it use the list's layout params while the list keeps control of attachment.
        View inflate = layoutInflater.inflate(R.layout.m_preferred_more_item, viewGroup, false);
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
