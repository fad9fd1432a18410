/*
 * Binds the ucenter_item row layout, exposing its root LinearLayout and six children (an arrow,
 * name and value texts, two more images and a message-number text) as final fields. Both inflate
 * overloads funnel into bind. bind either finds all six children and builds the instance, or
 * throws before construction.
 */
package com.cyvonex.app.module_ucenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.module_ucenter.R;

public final class UcenterItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivRedPoint;

  @NonNull
  public final TextView tvMsgNumber;

  private UcenterItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView itemName, @NonNull TextView itemValue, @NonNull ImageView ivNew,
      @NonNull ImageView ivRedPoint, @NonNull TextView tvMsgNumber) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.itemName = itemName;
    this.itemValue = itemValue;
    this.ivNew = ivNew;
    this.ivRedPoint = ivRedPoint;
    this.tvMsgNumber = tvMsgNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is left detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for the root's layout params. The explicit addView that follows does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ucenter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcenterItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out and is reported by its resource id.
    int id;
    // The six lookups run arrow, item_name, item_value, iv_new, iv_red_point, tv_msg_number. For
    // example, with iv_new absent, the first three succeed, id is set to R.id.iv_new, and the
    // block exits before iv_red_point is tried.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_red_point;
      ImageView ivRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPoint == null) {
        break missingId;
      }

      id = R.id.tv_msg_number;
      TextView tvMsgNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new UcenterItemBinding((LinearLayout) rootView, arrow, itemName, itemValue, ivNew,
          ivRedPoint, tvMsgNumber);
    }
    // getResourceName converts the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
