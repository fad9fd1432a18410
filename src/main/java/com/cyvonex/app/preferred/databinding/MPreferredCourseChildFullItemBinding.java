/*
 * View binding for the m_preferred_course_child_full_item layout. It exposes eight required child
 * views: an icon image, its CornerRelativeLayout container, and six text views, all as public
 * final fields. inflate always passes the new view through bind. bind looks the views up in a
 * fixed order and stops at the first absent one, throwing a NullPointerException with that view's
 * resource name. getRoot returns the ConstraintLayout at the top of the layout.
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

public final class MPreferredCourseChildFullItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView childImgIcon;

  @NonNull
  public final CornerRelativeLayout childRelaIcon;

  @NonNull
  public final TextView childTvCourseHint;

  @NonNull
  public final TextView childTvCourseNum;

  @NonNull
  public final TextView childTvOriginPrice;

  @NonNull
  public final TextView childTvPay;

  @NonNull
  public final TextView childTvPrice;

  @NonNull
  public final TextView childTvTitle;

  /**
   * Private; only bind constructs it, after every lookup has returned a non-null view.
   */
  private MPreferredCourseChildFullItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView childImgIcon, @NonNull CornerRelativeLayout childRelaIcon,
      @NonNull TextView childTvCourseHint, @NonNull TextView childTvCourseNum,
      @NonNull TextView childTvOriginPrice, @NonNull TextView childTvPay,
      @NonNull TextView childTvPrice, @NonNull TextView childTvTitle) {
    this.rootView = rootView;
    this.childImgIcon = childImgIcon;
    this.childRelaIcon = childRelaIcon;
    this.childTvCourseHint = childTvCourseHint;
    this.childTvCourseNum = childTvCourseNum;
    this.childTvOriginPrice = childTvOriginPrice;
    this.childTvPay = childTvPay;
    this.childTvPrice = childTvPrice;
    this.childTvTitle = childTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MPreferredCourseChildFullItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MPreferredCourseChildFullItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching happens on the next line, and a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.m_preferred_course_child_full_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MPreferredCourseChildFullItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block lets any failed lookup jump past the return with id still holding that
    // lookup's resource id. Example: if child_tv_pay is absent, the first five lookups succeed,
    // the block exits with id R.id.child_tv_pay, and child_tv_price and child_tv_title are never
    // searched.
    missingId: {
      id = R.id.child_img_icon;
      ImageView childImgIcon = ViewBindings.findChildViewById(rootView, id);
      if (childImgIcon == null) {
        break missingId;
      }

      id = R.id.child_rela_icon;
      CornerRelativeLayout childRelaIcon = ViewBindings.findChildViewById(rootView, id);
      if (childRelaIcon == null) {
        break missingId;
      }

      id = R.id.child_tv_course_hint;
      TextView childTvCourseHint = ViewBindings.findChildViewById(rootView, id);
      if (childTvCourseHint == null) {
        break missingId;
      }

      id = R.id.child_tv_course_num;
      TextView childTvCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (childTvCourseNum == null) {
        break missingId;
      }

      id = R.id.child_tv_origin_price;
      TextView childTvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (childTvOriginPrice == null) {
        break missingId;
      }

      id = R.id.child_tv_pay;
      TextView childTvPay = ViewBindings.findChildViewById(rootView, id);
      if (childTvPay == null) {
        break missingId;
      }

      id = R.id.child_tv_price;
      TextView childTvPrice = ViewBindings.findChildViewById(rootView, id);
      if (childTvPrice == null) {
        break missingId;
      }

      id = R.id.child_tv_title;
      TextView childTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (childTvTitle == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's top element to be a ConstraintLayout; any other
      // class fails with ClassCastException.
      return new MPreferredCourseChildFullItemBinding((ConstraintLayout) rootView, childImgIcon,
          childRelaIcon, childTvCourseHint, childTvCourseNum, childTvOriginPrice, childTvPay,
          childTvPrice, childTvTitle);
    }
    // Builds the error text from the full resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
